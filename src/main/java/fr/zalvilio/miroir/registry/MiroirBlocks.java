/*
 * Registers two glass-like blocks, "rainbow_block" (purple map color, light level 15) and "miroir"
 * (cyan), each with a BlockItem under the same path, and adds both items to the vanilla building
 * blocks creative tab. Static fields initialize in declaration order, and each item field reads
 * its block field, so the blocks must stay declared above the items or the items would receive
 * null. The registrations run when the class first initializes; initialize() only adds the
 * creative tab listener.
 */
package fr.zalvilio.miroir.registry;

import fr.zalvilio.miroir.MiroirMod;
import fr.zalvilio.miroir.block.MirrorBlock;

import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class MiroirBlocks {
	public static final MirrorBlock RAINBOW_BLOCK = register(
			"rainbow_block",
			MirrorBlock::new,
			reflectiveProperties(MapColor.COLOR_PURPLE).lightLevel(state -> 15)
	);

	public static final MirrorBlock MIROIR = register(
			"miroir",
			MirrorBlock::new,
			reflectiveProperties(MapColor.COLOR_CYAN)
	);

	public static final Item RAINBOW_BLOCK_ITEM = registerItem(
			"rainbow_block",
			RAINBOW_BLOCK,
			new Item.Properties()
	);
	public static final Item MIROIR_ITEM = registerItem("miroir", MIROIR, new Item.Properties());

	private MiroirBlocks() {
	}

	public static void initialize() {
		// The tab key comes from the default namespace, here "minecraft:building_blocks", and the
		// mirror is listed before the rainbow block.
		CreativeModeTabEvents.modifyOutputEvent(vanillaTab("building_blocks")).register(entries -> {
			entries.accept(new ItemStack(MIROIR_ITEM), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
			entries.accept(new ItemStack(RAINBOW_BLOCK_ITEM), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
		});
	}

	/**
	 * Starts from a full copy of glass and overrides only map color, strength, sound and
	 * occlusion; noOcclusion keeps the block from hiding the faces of neighbouring blocks.
	 */
	private static BlockBehaviour.Properties reflectiveProperties(MapColor mapColor) {
		return BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS)
				.mapColor(mapColor)
				.strength(0.4F)
				.sound(SoundType.GLASS)
				.noOcclusion();
	}

	private static <T extends Block> T register(
			String path,
			Function<BlockBehaviour.Properties, T> factory,
			BlockBehaviour.Properties properties
	) {
		ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, MiroirMod.id(path));
		// The id has to be set on the properties before the factory builds the block, and
		// registration reuses the same key, so the block's id and its registry entry always match.
		T block = factory.apply(properties.setId(blockKey));
		return Registry.register(BuiltInRegistries.BLOCK, blockKey, block);
	}

	private static Item registerItem(String path, Block block, Item.Properties properties) {
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, MiroirMod.id(path));
		// useBlockDescriptionPrefix gives the item the block's translation key, so both share one
		// name entry.
		BlockItem item = new BlockItem(block, properties.useBlockDescriptionPrefix().setId(itemKey));
		return Registry.register(BuiltInRegistries.ITEM, itemKey, item);
	}

	private static ResourceKey<CreativeModeTab> vanillaTab(String path) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(path));
	}
}
