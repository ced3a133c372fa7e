/*
 * Tests MirrorBlockEntity's two ways of filling its per-face reflection colours. The client ticker
 * copies the neighbouring block's map colour on the first tick and then every twelve ticks. The
 * camera-driven raycast follows the reflected ray to a lit block, or falls back to a time-of-day
 * sky colour when rain or a player in between intervene, when nothing is hit, or when another
 * mirror is hit. A shared mod initialization runs once, and each test builds fresh levels through
 * level(), which places a mirror at MIRROR_POS.
 */
package fr.zalvilio.miroir.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import fr.zalvilio.miroir.MiroirMod;
import fr.zalvilio.miroir.registry.MiroirBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MirrorBlockEntityTest {
	private static final BlockPos MIRROR_POS = new BlockPos(0, 64, 0);
	/**
	 * The wall sits four blocks east of the mirror, on the same row the camera looks along.
	 */
	private static final BlockPos WALL_POS = new BlockPos(4, 64, 0);
	/** Looks straight at the east face, so its reflected ray runs along +x into WALL_POS. */
	private static final Vec3 CAMERA = new Vec3(8.0, 64.5, 0.5);

	@BeforeAll
	static void startMod() {
		new MiroirMod().onInitialize();
	}

	@Test
	void placedMirrorTicksNeighbourSamplesEveryTwelveTicks() {
		// A client level at clock time 0, so MirrorBlock hands out a ticker.
		Level level = level(0, true);
		MirrorBlockEntity mirror = assertInstanceOf(MirrorBlockEntity.class, level.getBlockEntity(MIRROR_POS));
		level.setBlockAndUpdate(MIRROR_POS.relative(Direction.EAST), coloured(MapColor.COLOR_RED));

		// The first tick already samples: the east face takes the red neighbour's colour, while
		// the up and north faces, which have no neighbour, take the fixed values asserted next.
		level.tick();
		assertEquals(rgb(MapColor.COLOR_RED), mirror.reflectionColor(Direction.EAST));
		assertEquals(0x91C7FF, mirror.reflectionColor(Direction.UP));
		assertEquals(0x8FB5C8, mirror.reflectionColor(Direction.NORTH));

		level.setBlockAndUpdate(MIRROR_POS.relative(Direction.EAST), coloured(MapColor.STONE));
		// After the neighbour turns to stone, ticks 2 to 12 keep the old red sample, and only tick
		// 13 replaces it, so samples are twelve ticks apart.
		for (int tick = 0; tick < 11; tick++) {
			level.tick();
		}
		assertEquals(rgb(MapColor.COLOR_RED), mirror.reflectionColor(Direction.EAST));
		level.tick();
		assertEquals(rgb(MapColor.STONE), mirror.reflectionColor(Direction.EAST));
	}

	@Test
	void reflectedRayTakesTheLitBlockUnlessAPlayerStandsInFront() {
		Level level = level(6_000, true);
		level.setBlockAndUpdate(WALL_POS, coloured(MapColor.COLOR_RED));
		// Camera at x 8 looking west at the east face: the reflected ray runs along +x and hits
		// the red wall at x 4.
		assertEquals(rgb(MapColor.COLOR_RED), eastAfterRaycast(level, CAMERA));

		Level raining = level(6_000, true);
		raining.setBlockAndUpdate(WALL_POS, coloured(MapColor.COLOR_RED));
		// With full rain the result differs from the wall's red, even though the wall is still
		// there.
		raining.setRainLevel(1.0F);
		assertNotEquals(rgb(MapColor.COLOR_RED), eastAfterRaycast(raining, CAMERA));

		Level behind = level(6_000, true);
		behind.setBlockAndUpdate(WALL_POS, coloured(MapColor.COLOR_RED));
		// A player at x 6.5 stands beyond the wall, between it and the camera, so the ray still
		// reaches the red wall first.
		behind.addFreshEntity(player(behind, 6.5));
		assertEquals(rgb(MapColor.COLOR_RED), eastAfterRaycast(behind, CAMERA));

		Level inFront = level(6_000, true);
		inFront.setBlockAndUpdate(WALL_POS, coloured(MapColor.COLOR_RED));
		// A player at x 2.5 stands between the mirror (x 0 to 1) and the wall, so the reflection
		// is no longer the wall's red.
		inFront.addFreshEntity(player(inFront, 2.5));
		assertNotEquals(rgb(MapColor.COLOR_RED), eastAfterRaycast(inFront, CAMERA));
	}

	@Test
	void missesAndOtherMirrorsShowTheSkyOfTheTimeOfDay() {
		// With nothing placed east of the mirror the ray misses, and the result depends on the
		// clock: noon at 6000 differs from 18000.
		int noonSky = eastAfterRaycast(level(6_000, true), CAMERA);
		assertNotEquals(noonSky, eastAfterRaycast(level(18_000, true), CAMERA));

		Level facingMirror = level(6_000, true);
		facingMirror.setBlockAndUpdate(WALL_POS, MiroirBlocks.MIROIR.defaultBlockState());
		// A mirror hit by the ray gives the same colour as the noon miss, so mirrors do not
		// reflect each other.
		assertEquals(noonSky, eastAfterRaycast(facingMirror, CAMERA));
	}

	@Test
	void raycastIsThrottledThenBlendsIntoTheOldColour() {
		// A server level runs no ticker, so only the raycast writes the colours here.
		Level level = level(6_000, false);
		level.setBlockAndUpdate(WALL_POS, coloured(MapColor.COLOR_RED));
		int red = eastAfterRaycast(level, CAMERA);
		// The sky colour is taken from a fresh client level at the same clock with no wall, which
		// is what a miss shows.
		int sky = eastAfterRaycast(level(6_000, true), CAMERA);

		level.setBlockAndUpdate(WALL_POS, Blocks.AIR.defaultBlockState());
		// The wall is gone, but after one tick the raycast still returns red, so a fresh sample is
		// held back.
		level.tick();
		assertEquals(red, eastAfterRaycast(level, CAMERA));
		level.tick();
		// After a second tick the new sample is taken, but the colour moves only 48% of the way
		// from red toward the sky, as mix computes.
		int blended = eastAfterRaycast(level, CAMERA);
		assertEquals(mix(red, sky, 0.48), blended);

		level.setBlockAndUpdate(WALL_POS, coloured(MapColor.COLOR_RED));
		// The wall is back, yet with the same camera and no tick the blended colour stays; a
		// camera 0.2 higher gives a different colour.
		assertEquals(blended, eastAfterRaycast(level, CAMERA));
		assertNotEquals(blended, eastAfterRaycast(level, CAMERA.add(new Vec3(0.0, 0.2, 0.0))));
	}

	private static Level level(long clockTime, boolean client) {
		// The client flag decides whether MirrorBlock gives the placed mirror a ticker; full sky
		// light keeps the raycast's target lit.
		Level level = new Level(Level.OVERWORLD, new DimensionType(true, false, DimensionType.Skybox.OVERWORLD, EnvironmentAttributeMap.EMPTY), client);
		level.setBrightness(LightLayer.SKY, 15);
		level.setOverworldClockTime(clockTime);
		level.setBlockAndUpdate(MIRROR_POS, MiroirBlocks.MIROIR.defaultBlockState());
		return level;
	}

	private static int eastAfterRaycast(Level level, Vec3 camera) {
		MirrorBlockEntity mirror = (MirrorBlockEntity) level.getBlockEntity(MIRROR_POS);
		// Calls the raycast directly instead of waiting for a tick, then reads only the east face,
		// the one facing CAMERA.
		mirror.refreshRaycastReflectionCache(level, camera, 100.0);
		return mirror.reflectionColor(Direction.EAST);
	}

	private static Player player(Level level, double x) {
		Player player = new Player(level);
		// Places the player on the mirror's row (y 64, z 0.5), so only its x decides whether it
		// blocks the reflected ray.
		player.setPos(x, 64.0, 0.5);
		return player;
	}

	private static BlockState coloured(MapColor color) {
		// Each call builds a new, unregistered block that shares the id test_block; only its map
		// colour matters to the mirror.
		ResourceKey<Block> id = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("test_block"));
		return new Block(BlockBehaviour.Properties.of().mapColor(color).setId(id)).defaultBlockState();
	}

	private static int rgb(MapColor color) {
		// Masks off alpha so the value compares with reflectionColor, which returns RGB only.
		return color.calculateARGBColor(MapColor.Brightness.NORMAL) & 0xFFFFFF;
	}

	/**
	 * Blends each RGB channel separately, from red (shift 16) down to blue, and drops alpha. For
	 * example, a channel going from 0xFF to 0x00 with weight 0.48 gives 255 - 122.4 = 132.6, which
	 * rounds to 133.
	 */
	private static int mix(int first, int second, double weight) {
		int mixed = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			int from = first >> shift & 0xFF;
			mixed |= (int) Math.round(from + ((second >> shift & 0xFF) - from) * weight) << shift;
		}
		return mixed;
	}
}
