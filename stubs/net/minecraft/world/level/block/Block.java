// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
	private final BlockState defaultState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		// One state per block, unlike the game.
		this.defaultState = new BlockState(this, properties);
	}

	public final BlockState defaultBlockState() {
		return this.defaultState;
	}
}
