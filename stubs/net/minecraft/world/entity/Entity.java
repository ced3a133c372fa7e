// Stand-in for Minecraft's Entity: position, a 0.6 x 1.8 box and the flags the mod reads.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private Vec3 position = Vec3.ZERO;
	private final UUID uuid = UUID.randomUUID();
	private boolean invisible;

	/** The stand-in keeps entities in the level, not the level in them. */
	public Entity(Level level) {
	}

	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
	}

	public AABB getBoundingBox() {
		return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position.x, position.y, position.z);
	}

	public UUID getUUID() {
		return this.uuid;
	}

	/**
	 * Fixed here: always alive, never spectating or burning, whatever the game would report.
	 */
	public boolean isAlive() {
		return true;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isInvisible() {
		return this.invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isOnFire() {
		return false;
	}

	/** White, the game's value for an entity on no team. */
	public int getTeamColor() {
		return 0xFFFFFF;
	}
}
