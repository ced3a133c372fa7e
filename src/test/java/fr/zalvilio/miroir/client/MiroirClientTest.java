/*
 * Tests the client side. It covers loading, clamping and saving the reflection setting in
 * miroir-client.properties, and registering the block entity renderer. It also checks that the
 * renderer submits six four-vertex faces per block, drawing mirror faces in their reflection
 * colour with an alpha set by the setting and rainbow faces fully opaque with colours that change
 * with the camera. Last, it checks distance culling and that both render types' pipelines load
 * their shader sources. The renderer instance and the config file are shared by all tests, so each
 * test sets what it reads first.
 */
package fr.zalvilio.miroir.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import fr.zalvilio.miroir.MiroirMod;
import fr.zalvilio.miroir.block.entity.MirrorBlockEntity;
import fr.zalvilio.miroir.client.render.MirrorBlockEntityRenderer;
import fr.zalvilio.miroir.client.render.state.MirrorRenderState;
import fr.zalvilio.miroir.registry.MiroirBlockEntityTypes;
import fr.zalvilio.miroir.registry.MiroirBlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.MiroirRenderTypes;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MiroirClientTest {
	/**
	 * The same file MiroirClientSettings reads on load and writes on set, shared by every test
	 * here.
	 */
	private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("miroir-client.properties");
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	/**
	 * Built directly rather than through the registry, so the drawing tests do not depend on
	 * client initialization.
	 */
	private static final MirrorBlockEntityRenderer RENDERER = new MirrorBlockEntityRenderer(new BlockEntityRendererProvider.Context());

	@BeforeAll
	static void startMod() throws IOException {
		new MiroirMod().onInitialize();
		// Creates the config directory so that the writes below do not fail when it does not exist
		// yet.
		Files.createDirectories(CONFIG.getParent());
	}

	@Test
	void clientStartLoadsTheSavedSettingAndRegistersTheRenderer() throws IOException {
		// The file is written before client initialization so that the settings load inside it
		// reads 40.
		Files.writeString(CONFIG, "reflection=40\n");
		new MiroirClient().onInitializeClient();

		assertEquals(40, MiroirClientSettings.REFLECTION.get());
		assertInstanceOf(MirrorBlockEntityRenderer.class,
			BlockEntityRendererRegistry.get(MiroirBlockEntityTypes.MIROIR).create(new BlockEntityRendererProvider.Context()));
	}

	@Test
	void settingFileIsParsedClampedAndWrittenBack() throws IOException {
		// Each case starts from 50, so the asserted value proves that load replaced it.
		// Surrounding spaces are trimmed and 150 clamps to 100, -5 clamps to 0, and a missing key
		// or a non-number falls back to 100.
		Map<String, Integer> files = Map.of("reflection= 150 \n", 100, "reflection=-5\n", 0, "other=40\n", 100, "reflection=many\n", 100);
		for (Map.Entry<String, Integer> file : files.entrySet()) {
			MiroirClientSettings.REFLECTION.set(50);
			Files.writeString(CONFIG, file.getKey());
			MiroirClientSettings.load();
			assertEquals(file.getValue(), MiroirClientSettings.REFLECTION.get(), file.getKey());
		}
		MiroirClientSettings.REFLECTION.set(50);
		// A missing file also resets the setting to 100 rather than keeping 50.
		Files.delete(CONFIG);
		MiroirClientSettings.load();
		assertEquals(100, MiroirClientSettings.REFLECTION.get());

		// set both updates the strength (40 gives 0.4) and rewrites the file with reflection=40;
		// the label ends in the percentage.
		MiroirClientSettings.REFLECTION.set(40);
		assertEquals(0.4F, MiroirClientSettings.reflectionStrength(), 1.0E-6F);
		assertTrue(Files.readAllLines(CONFIG).contains("reflection=40"));
		assertTrue(MiroirClientSettings.REFLECTION.label().getString().endsWith(": 40%"));
	}

	@Test
	void mirrorFacesAreSubmittedInTheirReflectionColourWithTheSettingsAlpha() {
		MirrorBlockEntity mirror = place(MiroirBlocks.MIROIR);
		// Pairs of setting and expected alpha: 100% draws faces at 255, and 0% still draws them,
		// at alpha 89.
		for (int[] setting : new int[][] {{100, 255}, {0, 89}}) {
			MiroirClientSettings.REFLECTION.set(setting[0]);
			List<VertexConsumer.Vertex> vertices = draw(mirror, new Vec3(3.0, 65.0, 2.0), MiroirRenderTypes.MIRROR_SURFACE);
			// Six faces of four vertices each, in Direction.values() order, so index / 4 picks the
			// face; for example, index 21 gives 5, EAST.
			assertEquals(24, vertices.size());
			for (int index = 0; index < 24; index++) {
				int faceColor = mirror.reflectionColor(Direction.values()[index / 4]);
				// Each vertex packs the setting's alpha above the face's RGB reflection colour.
				assertEquals(setting[1] << 24 | faceColor, vertices.get(index).argb);
			}
		}
		// Cameras 72 and 72.5 blocks south of the block centre: the first is drawn, the second is
		// culled.
		assertTrue(RENDERER.shouldRender(mirror, new Vec3(0.5, 64.5, 72.5)));
		assertFalse(RENDERER.shouldRender(mirror, new Vec3(0.5, 64.5, 73.0)));
	}

	@Test
	void rainbowFacesAreOpaquePrismColoursThatFollowTheCamera() {
		MirrorBlockEntity rainbow = place(MiroirBlocks.RAINBOW_BLOCK);
		List<VertexConsumer.Vertex> fromSouth = draw(rainbow, new Vec3(0.5, 65.0, 4.0), MiroirRenderTypes.RAINBOW_BLOCK);
		List<VertexConsumer.Vertex> fromEast = draw(rainbow, new Vec3(4.0, 65.0, 0.5), MiroirRenderTypes.RAINBOW_BLOCK);

		// Every rainbow vertex has alpha 255, whatever the reflection setting left by earlier
		// code.
		assertTrue(fromSouth.stream().allMatch(vertex -> vertex.argb >>> 24 == 255));
		// Vertex 12 is the first vertex of face 3, SOUTH, and its colour differs between a camera
		// to the south and one to the east.
		assertNotEquals(fromSouth.get(12).argb, fromEast.get(12).argb);
	}

	@Test
	void bothRenderTypesBuildFromTheirShaderPairs() {
		for (RenderType type : List.of(MiroirRenderTypes.MIRROR_SURFACE, MiroirRenderTypes.RAINBOW_BLOCK)) {
			// Building each render type's pipeline loads both shader files from the classpath; the
			// checks look for the ProjMat and ColorModulator uniforms in them.
			RenderPipeline pipeline = type.setup().pipeline();
			assertTrue(pipeline.vertexSource().contains("ProjMat"));
			assertTrue(pipeline.fragmentSource().contains("ColorModulator"));
		}
	}

	private static MirrorBlockEntity place(Block block) {
		// A client level with no sky light or clock set; placing the block creates the block
		// entity that is returned.
		Level level = new Level(Level.OVERWORLD, new DimensionType(true, false, DimensionType.Skybox.OVERWORLD, EnvironmentAttributeMap.EMPTY), true);
		level.setBlockAndUpdate(POS, block.defaultBlockState());
		return (MirrorBlockEntity) level.getBlockEntity(POS);
	}

	/**
	 * Extracts at partial tick 0 with a null last argument and submits with an identity PoseStack,
	 * so vertex positions stay block-local. It requires exactly one render type, the expected one,
	 * before returning that buffer's vertices.
	 */
	private static List<VertexConsumer.Vertex> draw(MirrorBlockEntity blockEntity, Vec3 camera, RenderType expectedType) {
		MirrorRenderState state = RENDERER.createRenderState();
		RENDERER.extractRenderState(blockEntity, state, 0.0F, camera, null);
		SubmitNodeCollector collector = new SubmitNodeCollector();
		RENDERER.submit(state, new PoseStack(), collector, new CameraRenderState());
		assertEquals(List.of(expectedType), List.copyOf(collector.buffers.keySet()));
		return collector.buffers.get(expectedType).vertices;
	}
}
