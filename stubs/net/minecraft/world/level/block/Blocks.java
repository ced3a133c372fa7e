// Stand-in for Minecraft's Blocks: air and glass only.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = new Block(properties("air").air());
	public static final Block GLASS = new Block(properties("glass").strength(0.3F).sound(SoundType.GLASS).noOcclusion());

	private Blocks() {
	}

	private static BlockBehaviour.Properties properties(String path) {
		return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)));
	}
}
