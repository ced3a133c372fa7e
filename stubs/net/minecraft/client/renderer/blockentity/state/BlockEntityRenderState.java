// Stand-in for Minecraft's BlockEntityRenderState.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
	public BlockPos blockPos;
	public BlockState blockState;
	public BlockEntityType<?> blockEntityType;
	public ModelFeatureRenderer.CrumblingOverlay breakProgress;

	/**
	 * Unlike the game, this stub puts no packed light coordinates into the state.
	 */
	public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
		state.blockPos = blockEntity.getBlockPos();
		state.blockState = blockEntity.getBlockState();
		state.blockEntityType = blockEntity.getType();
		state.breakProgress = breakProgress;
	}
}
