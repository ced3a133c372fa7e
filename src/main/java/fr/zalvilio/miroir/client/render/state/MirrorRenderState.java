/*
 * Holds per-block render data: one color per Direction, indexed by ordinal, a reflection strength
 * that starts at 1.0, and a rainbow flag.
 */
package fr.zalvilio.miroir.client.render.state;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class MirrorRenderState extends BlockEntityRenderState {
	public final int[] faceColors = new int[Direction.values().length];
	public float reflectionStrength = 1.0F;
	public boolean rainbow;
}
