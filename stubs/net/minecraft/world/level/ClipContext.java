// Stand-in for Minecraft's ClipContext.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
	private final Vec3 from;
	private final Vec3 to;

	/**
	 * The block, fluid and collision arguments are ignored here; the game uses them to pick each
	 * block's shape.
	 */
	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
		this.from = from;
		this.to = to;
	}

	public Vec3 getFrom() {
		return this.from;
	}

	public Vec3 getTo() {
		return this.to;
	}

	public enum Block {
		COLLIDER,
		OUTLINE,
		VISUAL
	}

	public enum Fluid {
		NONE,
		ANY
	}
}
