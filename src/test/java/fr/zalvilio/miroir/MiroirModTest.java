/*
 * Runs the mod initializer once, then checks the shared static registries. It checks that both
 * blocks resolve by their miroir identifiers, that each has a BlockItem pointing back to the same
 * instance, that one block entity type accepts both, that the building blocks tab event adds both
 * items, and that only the rainbow block emits light.
 */
package fr.zalvilio.miroir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.miroir.registry.MiroirBlocks;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;

class MiroirModTest {
	@Test
	void initializeRegistersBothBlocksTheirItemsTypeAndTabEntries() {
		// Registration writes into the static BuiltInRegistries, so every lookup below depends on
		// this call running first.
		new MiroirMod().onInitialize();

		Block mirror = BuiltInRegistries.BLOCK.getValue(MiroirMod.id("miroir"));
		Block rainbow = BuiltInRegistries.BLOCK.getValue(MiroirMod.id("rainbow_block"));
		assertSame(MiroirBlocks.MIROIR, mirror);
		assertSame(MiroirBlocks.RAINBOW_BLOCK, rainbow);
		// The casts fail if the registered items are not BlockItems, and assertSame requires the
		// very block instances registered above.
		assertSame(mirror, ((BlockItem) BuiltInRegistries.ITEM.getValue(MiroirMod.id("miroir"))).getBlock());
		assertSame(rainbow, ((BlockItem) BuiltInRegistries.ITEM.getValue(MiroirMod.id("rainbow_block"))).getBlock());
		BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(MiroirMod.id("miroir"));
		assertTrue(type.isValid(mirror.defaultBlockState()) && type.isValid(rainbow.defaultBlockState()));

		List<String> added = new ArrayList<>();
		// Invoking the tab's event with a collecting lambda records exactly what the mod's
		// listeners add, in order: the mirror first, then the rainbow block, both shown in the
		// parent and search tabs.
		CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("building_blocks")))
			.invoker().modifyOutput((stack, visibility) -> added.add(BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + visibility));
		assertEquals(List.of("miroir:miroir PARENT_AND_SEARCH_TABS", "miroir:rainbow_block PARENT_AND_SEARCH_TABS"), added);

		// The rainbow block's default state emits the maximum light level of 15; the mirror emits
		// none.
		assertEquals(15, rainbow.defaultBlockState().getLightEmission());
		assertEquals(0, mirror.defaultBlockState().getLightEmission());
	}
}
