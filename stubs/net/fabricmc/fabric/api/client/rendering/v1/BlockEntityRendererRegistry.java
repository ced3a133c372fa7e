// Stand-in for Fabric API's BlockEntityRendererRegistry: keeps each type's provider.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRendererRegistry {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

	private BlockEntityRendererRegistry() {
	}

	public static <E extends BlockEntity, S extends BlockEntityRenderState> void register(
		BlockEntityType<? extends E> type, BlockEntityRendererProvider<E, S> provider) {
		PROVIDERS.put(type, provider);
	}

	/** What the game's renderer dispatcher looks up when it builds the renderers. */
	@SuppressWarnings("unchecked")
	public static <E extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRendererProvider<E, S> get(BlockEntityType<E> type) {
		// Fabric API's registry offers only register; this lookup exists in the stub alone and
		// gives null for a type never registered.
		return (BlockEntityRendererProvider<E, S>) PROVIDERS.get(type);
	}
}
