/*
 * Mod entrypoint that registers the mod's blocks and then its block entity type. It also builds
 * the namespaced identifiers those registrations use.
 */
package fr.zalvilio.miroir;

import fr.zalvilio.miroir.registry.MiroirBlockEntityTypes;
import fr.zalvilio.miroir.registry.MiroirBlocks;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MiroirMod implements ModInitializer {
	public static final String MOD_ID = "miroir";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Each of the mod's registry keys comes from here; for example, id("miroir") gives
	 * miroir:miroir, which MiroirModTest looks up in the block, item and block entity type
	 * registries.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		// The block entity type names both blocks, so the blocks are registered first.
		MiroirBlocks.initialize();
		MiroirBlockEntityTypes.initialize();
	}
}
