// Stand-in for Minecraft's DimensionType, with the fields the mod reads.
package net.minecraft.world.level.dimension;

import net.minecraft.world.attribute.EnvironmentAttributeMap;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, Skybox skybox, EnvironmentAttributeMap attributes) {
	public enum Skybox {
		NONE,
		OVERWORLD,
		END
	}
}
