// Stand-in for Minecraft's BlockState: one state per block, read from the block's properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
	private final Block block;
	private final BlockBehaviour.Properties properties;

	public BlockState(Block block, BlockBehaviour.Properties properties) {
		this.block = block;
		this.properties = properties;
	}

	public Block getBlock() {
		return this.block;
	}

	public MapColor getMapColor(Level level, BlockPos pos) {
		return this.properties.mapColor;
	}

	public int getLightEmission() {
		// The emission function runs on every call here; the game computes it once per state.
		return this.properties.lightEmission.applyAsInt(this);
	}

	public boolean canOcclude() {
		return this.properties.canOcclude;
	}

	public boolean isAir() {
		return this.properties.isAir;
	}
}
