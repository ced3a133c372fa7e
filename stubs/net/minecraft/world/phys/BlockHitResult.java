// Stand-in for Minecraft's BlockHitResult.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
	private final Direction direction;
	private final BlockPos blockPos;
	private final boolean miss;

	/**
	 * Fourth argument means miss here; the game reads it as inside.
	 */
	public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean miss) {
		super(location);
		this.direction = direction;
		this.blockPos = blockPos;
		this.miss = miss;
	}

	public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
		return new BlockHitResult(location, direction, blockPos, true);
	}

	public Direction getDirection() {
		return this.direction;
	}

	public BlockPos getBlockPos() {
		return this.blockPos;
	}

	@Override
	public Type getType() {
		return this.miss ? Type.MISS : Type.BLOCK;
	}
}
