/*
 * Registers one block entity type under the mod's "miroir" id; it is built with
 * MirrorBlockEntity's constructor and is valid on both the mirror and the rainbow block.
 */
package fr.zalvilio.miroir.registry;

import fr.zalvilio.miroir.MiroirMod;
import fr.zalvilio.miroir.block.entity.MirrorBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class MiroirBlockEntityTypes {
	public static final BlockEntityType<MirrorBlockEntity> MIROIR =
			Registry.register(
					BuiltInRegistries.BLOCK_ENTITY_TYPE,
					MiroirMod.id("miroir"),
					FabricBlockEntityTypeBuilder.create(
							MirrorBlockEntity::new,
							MiroirBlocks.MIROIR,
							MiroirBlocks.RAINBOW_BLOCK
					).build()
			);

	private MiroirBlockEntityTypes() {
	}

	/**
	 * Only logs. Calling it forces this class to initialize, which runs the static MIROIR
	 * registration; that initializer reads MiroirBlocks fields, so MiroirBlocks is initialized
	 * first if it has not been already.
	 */
	public static void initialize() {
		MiroirMod.LOGGER.debug("Block entity Miroir enregistree.");
	}
}
