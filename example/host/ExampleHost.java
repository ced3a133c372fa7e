// Stands in for the game, which can't run here: loads the mod's entrypoints from fabric.mod.json,
// builds a small client level, ticks it and draws one frame through the mod's renderer.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import fr.zalvilio.miroir.block.entity.MirrorBlockEntity;
import fr.zalvilio.miroir.client.MiroirClientSettings;
import fr.zalvilio.miroir.client.render.state.MirrorRenderState;
import fr.zalvilio.miroir.registry.MiroirBlockEntityTypes;
import fr.zalvilio.miroir.registry.MiroirBlocks;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

public final class ExampleHost {
	/**
	 * The mirror and the rainbow block sit two blocks apart along z, both one block above the
	 * grass floor laid at y 63.
	 */
	private static final BlockPos MIRROR = new BlockPos(0, 64, 0);
	private static final BlockPos RAINBOW = new BlockPos(0, 64, 2);
	/**
	 * The camera is east of the mirror, at x 3.5 and one block up, between it and the red wall
	 * built at x 5, so the mirror's east face is turned toward it.
	 */
	private static final Vec3 CAMERA = new Vec3(3.5, 65.0, 1.5);

	public static void main(String[] args) throws Exception {
		JsonObject mod;
		// getResourceAsStream returns null when fabric.mod.json is not on the classpath, and the
		// InputStreamReader constructor then throws a NullPointerException.
		try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = JsonParser.parseReader(reader).getAsJsonObject();
		}
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Every main entrypoint runs before any client one, because client initialization
		// registers a renderer for the block entity type that main initialization creates. Each
		// listed class is made through its no-argument constructor, and a missing class or
		// constructor ends main with an exception.
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
		}
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
		}
		System.out.println("1. Started " + mod.get("id").getAsString() + " " + mod.get("version").getAsString() + ": " + entrypoints);

		// The event's invoker is called with a lambda as the tab output, so the list records each
		// item the mod's listeners add, with its visibility.
		List<String> tab = new ArrayList<>();
		CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("building_blocks")))
			.invoker().modifyOutput((stack, visibility) -> tab.add(BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + visibility));
		System.out.println("2. Blocks " + BuiltInRegistries.BLOCK.keySet() + ", items " + BuiltInRegistries.ITEM.keySet()
			+ ", block entity types " + BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet() + "; building blocks tab adds " + tab);

		// The last argument makes this a client level, the only kind for which MirrorBlock returns
		// a ticker.
		Level level = new Level(Level.OVERWORLD, new DimensionType(true, false, DimensionType.Skybox.OVERWORLD, EnvironmentAttributeMap.EMPTY), true);
		level.setBrightness(LightLayer.SKY, 15);
		// Clock time 6000 is noon, and the full sky light of 15 keeps the scene lit for the
		// mirror's sampling.
		level.setOverworldClockTime(6_000);
		BlockState floor = block("grass_block", MapColor.GRASS);
		BlockState wall = block("red_wool", MapColor.COLOR_RED);
		for (int x = -2; x <= 6; x++) {
			for (int z = -2; z <= 4; z++) {
				level.setBlockAndUpdate(new BlockPos(x, 63, z), floor);
				// The x == 5 test in the loop condition builds wall columns only at x 5, three
				// blocks high from y 64 to 66, across z -2 to 4.
				for (int y = 64; x == 5 && y <= 66; y++) {
					level.setBlockAndUpdate(new BlockPos(x, y, z), wall);
				}
			}
		}
		// Placing each block creates its block entity, which getBlockEntity returns below.
		level.setBlockAndUpdate(MIRROR, MiroirBlocks.MIROIR.defaultBlockState());
		level.setBlockAndUpdate(RAINBOW, MiroirBlocks.RAINBOW_BLOCK.defaultBlockState());
		Player player = new Player(level);
		// The player stands at x 2.5 on the mirror's row, the spot MirrorBlockEntityTest uses for
		// a player in front of the east face.
		player.setPos(2.5, 64.0, 0.5);
		level.addFreshEntity(player);
		// MirrorBlockEntityTest shows that the ticker samples on the first tick and then every
		// twelve ticks, so these three ticks take a single sample.
		for (int tick = 0; tick < 3; tick++) {
			level.tick();
		}
		StringBuilder faces = new StringBuilder("3. After " + level.getGameTime() + " ticks at noon, the mirror's faces:");
		for (Direction face : Direction.values()) {
			// reflectionColor returns RGB without alpha, so %06X prints six hex digits per face.
			faces.append(String.format(" %s #%06X", face, ((MirrorBlockEntity) level.getBlockEntity(MIRROR)).reflectionColor(face)));
		}
		System.out.println(faces);

		// This is the provider the client entrypoint registered; if none was, get returns null and
		// create throws.
		BlockEntityRendererProvider<MirrorBlockEntity, MirrorRenderState> provider = BlockEntityRendererRegistry.get(MiroirBlockEntityTypes.MIROIR);
		BlockEntityRenderer<MirrorBlockEntity, MirrorRenderState> renderer = provider.create(new BlockEntityRendererProvider.Context());
		System.out.println("4. A frame from " + CAMERA.x + ", " + CAMERA.y + ", " + CAMERA.z + ":");
		drawFrame(level, renderer);
		// Setting the option also writes miroir-client.properties, which the last line of main
		// prints.
		MiroirClientSettings.REFLECTION.set(40);
		System.out.println("5. With the reflection option at 40%:");
		drawFrame(level, renderer);
		System.out.print(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("miroir-client.properties")));
	}

	private static void drawFrame(Level level, BlockEntityRenderer<MirrorBlockEntity, MirrorRenderState> renderer) {
		CameraRenderState camera = new CameraRenderState();
		camera.pos = CAMERA;
		for (BlockPos pos : List.of(MIRROR, RAINBOW)) {
			MirrorBlockEntity blockEntity = (MirrorBlockEntity) level.getBlockEntity(pos);
			// shouldRender culls by distance from the camera, and a culled block prints nothing.
			if (!renderer.shouldRender(blockEntity, CAMERA)) {
				continue;
			}
			MirrorRenderState state = renderer.createRenderState();
			renderer.extractRenderState(blockEntity, state, 0.0F, CAMERA, null);
			PoseStack poseStack = new PoseStack();
			// Translating by the block position minus the camera puts the vertices in
			// camera-relative space.
			poseStack.translate(pos.getX() - CAMERA.x, pos.getY() - CAMERA.y, pos.getZ() - CAMERA.z);
			SubmitNodeCollector collector = new SubmitNodeCollector();
			renderer.submit(state, poseStack, collector, camera);
			// The collector keeps one vertex buffer per render type, and the renderer writes four
			// vertices per face in Direction order. So face.get3DDataValue() * 4 is each face's
			// first vertex; for example, EAST, with value 5, reads vertex 20.
			collector.buffers.forEach((type, buffer) -> {
				StringBuilder line = new StringBuilder("   " + BuiltInRegistries.BLOCK.getKey(state.blockState.getBlock()) + " in " + type + ":");
				for (Direction face : Direction.values()) {
					int argb = buffer.vertices.get(face.get3DDataValue() * 4).argb;
					// argb >>> 24 gives the alpha as 0 to 255, where a signed shift would turn
					// alpha above 127 negative.
					line.append(String.format(" %s #%06X a%d", face, argb & 0xFFFFFF, argb >>> 24));
				}
				System.out.println(line);
			});
		}
	}

	/**
	 * Builds a new block that is never added to BuiltInRegistries.BLOCK; only its map colour
	 * matters to the mirror.
	 */
	private static BlockState block(String path, MapColor color) {
		ResourceKey<Block> id = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
		return new Block(BlockBehaviour.Properties.of().mapColor(color).setId(id)).defaultBlockState();
	}
}
