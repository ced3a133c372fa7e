// Stand-in for Minecraft's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.Objects;
import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		// The game reads the id at construction, so a block built before setId fails.
		Objects.requireNonNull(properties.id, "Block id not set");
		this.properties = properties;
	}

	/** Hardness and sound are only taken; occlusion only keeps light out: nothing breaks, plays or culls. */
	public static class Properties {
		ResourceKey<Block> id;
		MapColor mapColor = MapColor.NONE;
		ToIntFunction<BlockState> lightEmission = state -> 0;
		boolean isAir;
		boolean canOcclude = true;

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties copy = new Properties();
			Properties source = block.properties;
			copy.mapColor = source.mapColor;
			copy.lightEmission = source.lightEmission;
			copy.isAir = source.isAir;
			copy.canOcclude = source.canOcclude;
			return copy;
		}

		public Properties mapColor(MapColor mapColor) {
			this.mapColor = mapColor;
			return this;
		}

		public Properties strength(float strength) {
			return this;
		}

		public Properties sound(SoundType soundType) {
			return this;
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
			this.lightEmission = lightEmission;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			// Minecraft's air() only marks the block as air, and its noCollission() turns
			// occlusion off. Here air() does both.
			this.canOcclude = false;
			return this;
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}
	}
}
