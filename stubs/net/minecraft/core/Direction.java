// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
	DOWN(1, 0, -1, 0),
	UP(0, 0, 1, 0),
	NORTH(3, 0, 0, -1),
	SOUTH(2, 0, 0, 1),
	WEST(5, -1, 0, 0),
	EAST(4, 1, 0, 0);

	private final int oppositeIndex;
	private final int stepX;
	private final int stepY;
	private final int stepZ;

	Direction(int oppositeIndex, int stepX, int stepY, int stepZ) {
		this.oppositeIndex = oppositeIndex;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}

	public int get3DDataValue() {
		return ordinal();
	}

	public Direction getOpposite() {
		return values()[this.oppositeIndex];
	}

	public int getStepX() {
		return this.stepX;
	}

	public int getStepY() {
		return this.stepY;
	}

	public int getStepZ() {
		return this.stepZ;
	}
}
