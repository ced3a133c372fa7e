/*
 * Client entry point that first loads the saved reflection percentage from its properties file and
 * then registers the renderer for the MIROIR block entity type, so the setting is in place before
 * any mirror is drawn.
 */
package fr.zalvilio.miroir.client;

import fr.zalvilio.miroir.client.render.MirrorBlockEntityRenderer;
import fr.zalvilio.miroir.registry.MiroirBlockEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

public final class MiroirClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		MiroirClientSettings.load();
		BlockEntityRendererRegistry.register(MiroirBlockEntityTypes.MIROIR, MirrorBlockEntityRenderer::new);
	}
}
