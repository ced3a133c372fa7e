/*
 * Computes and caches one packed RGB reflection color per block face for a mirror block, so
 * callers can read a face's color with reflectionColor. Two refresh paths write the same color
 * array. refreshReflectionCache averages the map colors of nearby blocks on a fixed tick interval.
 * refreshRaycastReflectionCache mirrors the camera's view ray off each face and colors it by the
 * first nearby player, block or procedural sky it meets, then blends the result into the cache
 * over time. The remaining static helpers compute time of day, weather dimming and channel-wise
 * color math on 0xRRGGBB ints with no alpha.
 */
package fr.zalvilio.miroir.block.entity;

import fr.zalvilio.miroir.block.MirrorBlock;
import fr.zalvilio.miroir.registry.MiroirBlockEntityTypes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class MirrorBlockEntity extends BlockEntity {
    /**
     * Initial color for every face until a refresh runs; the FALLBACK constants are used only when
     * neighbor sampling finds nothing.
     */
    private static final int DEFAULT_REFLECTION = 0x9FD4E6;
    private static final int FALLBACK_TOP = 0x91C7FF;
    private static final int FALLBACK_SIDE = 0x8FB5C8;
    private static final int FALLBACK_BOTTOM = 0x3D403A;
    /**
     * Ticks between neighbor samples, and also the slowest raycast interval for far cameras.
     */
    private static final int SAMPLE_INTERVAL_TICKS = 12;
    private static final double RAYCAST_DISTANCE = 32.0;
    /**
     * Squared threshold, equal to 0.18 squared, so the camera must move at least 0.18 blocks to
     * force an early raycast resample.
     */
    private static final double CAMERA_RESAMPLE_DISTANCE_SQR = 0.0324;
    /**
     * Weight of each new raycast sample when blended into a face color that already holds an
     * earlier raycast result.
     */
    private static final double REFLECTION_BLEND = 0.48;
    private static final int PLAYER_HEAD_REFLECTION = 0xF4F7FF;

    /**
     * Both arrays are indexed by Direction.get3DDataValue, which covers 0 to 5 and matches the
     * array length.
     */
    private final int[] reflectionColors = new int[Direction.values().length];
    private final boolean[] raycastColorsReady = new boolean[Direction.values().length];

    /**
     * Long.MIN_VALUE marks "never sampled"; the refresh checks test it first because now minus
     * MIN_VALUE would overflow to a negative number and suppress the first sample.
     */
    private long lastReflectionSampleTime = Long.MIN_VALUE;
    private long lastRaycastSampleTime = Long.MIN_VALUE;
    /**
     * Starts at the origin, but the first raycast refresh runs anyway because of the sentinel time
     * above.
     */
    private Vec3 lastRaycastCameraPosition = Vec3.ZERO;

    public MirrorBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(MiroirBlockEntityTypes.MIROIR, worldPosition, blockState);
        for (Direction direction : Direction.values()) {
            this.reflectionColors[direction.get3DDataValue()] = DEFAULT_REFLECTION;
        }
    }

    /**
     * Returns whichever refresh path last wrote this face, or DEFAULT_REFLECTION if neither has
     * run.
     */
    public int reflectionColor(Direction direction) {
        return this.reflectionColors[direction.get3DDataValue()];
    }

    public void refreshReflectionCache(Level level) {
        long now = level.getGameTime();
        // Throttles sampling to once per SAMPLE_INTERVAL_TICKS of game time; for example, a sample
        // at tick 100 blocks further samples until tick 112.
        if (this.lastReflectionSampleTime != Long.MIN_VALUE && now - this.lastReflectionSampleTime < SAMPLE_INTERVAL_TICKS) {
            return;
        }

        this.lastReflectionSampleTime = now;
        for (Direction direction : Direction.values()) {
            this.reflectionColors[direction.get3DDataValue()] = sampleDirection(level, direction);
        }
    }

    /**
     * cameraDistanceSqr only picks the resample interval; cameraPosition drives the ray geometry
     * and the movement check.
     */
    public void refreshRaycastReflectionCache(Level level, Vec3 cameraPosition, double cameraDistanceSqr) {
        long now = level.getGameTime();
        long sampleInterval = raycastInterval(cameraDistanceSqr);
        boolean cameraMovedEnough = this.lastRaycastCameraPosition.distanceToSqr(cameraPosition) >= CAMERA_RESAMPLE_DISTANCE_SQR;
        // Skips work only if all three hold: a previous sample exists, the interval has not
        // elapsed, and the camera has not moved enough; any one failing forces a resample.
        if (this.lastRaycastSampleTime != Long.MIN_VALUE
            && now - this.lastRaycastSampleTime < sampleInterval
            && !cameraMovedEnough) {
            return;
        }

        this.lastRaycastSampleTime = now;
        this.lastRaycastCameraPosition = cameraPosition;
        for (Direction direction : Direction.values()) {
            int directionIndex = direction.get3DDataValue();
            int sampled = sampleReflectedRay(level, cameraPosition, direction);
            // A face's first raycast sample replaces its value outright, so the earlier
            // neighbor-based or default color does not linger; later samples move 48% of the way
            // toward the new color to smooth flicker.
            if (this.raycastColorsReady[directionIndex]) {
                this.reflectionColors[directionIndex] = mixColor(this.reflectionColors[directionIndex], sampled, REFLECTION_BLEND);
            } else {
                this.reflectionColors[directionIndex] = sampled;
                this.raycastColorsReady[directionIndex] = true;
            }
        }
    }

    /**
     * Weighted average of block colors in front of the face: adjacent block weight 3.0, two blocks
     * out 1.5, and the four blocks around the adjacent one 0.9 each, for 8.1 total when all
     * contribute.
     */
    private int sampleDirection(Level level, Direction face) {
        ColorAccumulator accumulator = new ColorAccumulator();
        sampleBlock(accumulator, level, this.worldPosition.relative(face), 3.0);
        sampleBlock(accumulator, level, this.worldPosition.relative(face, 2), 1.5);

        Direction right = rightFor(face);
        Direction up = upFor(face);
        sampleBlock(accumulator, level, this.worldPosition.relative(face).relative(right), 0.9);
        sampleBlock(accumulator, level, this.worldPosition.relative(face).relative(right.getOpposite()), 0.9);
        sampleBlock(accumulator, level, this.worldPosition.relative(face).relative(up), 0.9);
        sampleBlock(accumulator, level, this.worldPosition.relative(face).relative(up.getOpposite()), 0.9);

        // Air, other mirrors, colorless blocks and out-of-height positions add nothing; if nothing
        // at all was added, the face's fixed fallback color is used.
        return accumulator.colorOr(fallbackColor(face));
    }

    private int sampleReflectedRay(Level level, Vec3 cameraPosition, Direction face) {
        Vec3 normal = directionVector(face);
        // Offsets 0.501 from the block center along the normal, just past the face, so the view
        // ray is aimed at the visible surface point.
        Vec3 surfacePoint = Vec3.atCenterOf(this.worldPosition).add(normal.scale(0.501));
        Vec3 viewRay = surfacePoint.subtract(cameraPosition);
        // A camera sitting on the surface point gives no usable direction, so the sky or ground
        // color along the face normal is used instead.
        if (viewRay.lengthSqr() < 0.00001) {
            return skyOrGroundColor(level, normal);
        }

        viewRay = viewRay.normalize();
        Vec3 reflected = reflect(viewRay, normal);
        // A reflection nearly parallel to the face, or pointing back into it when the camera is
        // behind the face, is replaced by the straight-out normal.
        if (reflected.dot(normal) < 0.03) {
            reflected = normal;
        }

        // The ray starts 0.513 from the center, outside the mirror's own unit cube, and runs
        // RAYCAST_DISTANCE blocks.
        Vec3 rayOrigin = surfacePoint.add(normal.scale(0.012));
        Vec3 rayEnd = rayOrigin.add(reflected.scale(RAYCAST_DISTANCE));
        BlockHitResult blockHit = level.clip(new ClipContext(
            rayOrigin,
            rayEnd,
            ClipContext.Block.VISUAL,
            ClipContext.Fluid.NONE,
            CollisionContext.empty()
        ));
        // A miss is treated as a hit at full ray length, so players anywhere along the ray can
        // still be picked up.
        double blockDistanceSqr = blockHit.getType() == HitResult.Type.BLOCK
            ? rayOrigin.distanceToSqr(blockHit.getLocation())
            : RAYCAST_DISTANCE * RAYCAST_DISTANCE;

        // Players are checked only up to the block hit distance, so a player in front of the hit
        // block takes priority and one behind it is ignored.
        EntityRayHit entityHit = samplePlayerRay(level, rayOrigin, rayEnd, blockDistanceSqr);
        if (entityHit != null) {
            return entityHit.color();
        }

        if (blockHit.getType() != HitResult.Type.BLOCK) {
            return skyOrGroundColor(level, reflected);
        }

        BlockPos hitPos = blockHit.getBlockPos();
        BlockState hitState = level.getBlockState(hitPos);
        // Hitting another mirror uses the sky color rather than recursing into that mirror's
        // reflection.
        if (hitState.getBlock() instanceof MirrorBlock) {
            return skyOrGroundColor(level, reflected);
        }

        MapColor mapColor = hitState.getMapColor(level, hitPos);
        if (mapColor == MapColor.NONE) {
            return skyOrGroundColor(level, reflected);
        }

        // Light is read in front of the hit face: inside a solid block it is always 0.
        BlockPos lightPos = hitPos.relative(blockHit.getDirection());
        // The brightest of the block's own emission and the block and sky light in front of the
        // hit face sets the brightness.
        int lightLevel = Math.max(
            hitState.getLightEmission(),
            Math.max(
                level.getBrightness(LightLayer.BLOCK, lightPos),
                level.getBrightness(LightLayer.SKY, lightPos)
            )
        );
        int color = mapColor.calculateARGBColor(MapColor.Brightness.NORMAL) & 0x00FFFFFF;
        // Maps light 0 to 15 onto a factor of 0.42 to 1.0; for example, light 15 keeps the color
        // and light 0 scales each channel to 42%.
        int lightLit = brighten(color, 0.42 + (lightLevel / 15.0) * 0.58);
        double skyExposure = level.getBrightness(LightLayer.SKY, lightPos) / 15.0;
        double emissionExposure = hitState.getLightEmission() / 15.0;
        // Emissive blocks resist weather darkening: full sky light with emission 15 gives 1.0
        // times 0.18, which is 0.18 exposure instead of 1.0.
        double weatherExposure = skyExposure * (1.0 - emissionExposure * 0.82);
        return applyWeatherDarkening(level, lightLit, weatherExposure);
    }

    /**
     * Nearer cameras resample more often: up to 24 blocks every 2 ticks, up to 48 every 6, beyond
     * that every 12; a camera 30 blocks away gives 900, above 576, so 6 ticks.
     */
    private static long raycastInterval(double cameraDistanceSqr) {
        if (cameraDistanceSqr <= 24.0 * 24.0) {
            return 2;
        }
        if (cameraDistanceSqr <= 48.0 * 48.0) {
            return 6;
        }
        return 12;
    }

    private static void sampleBlock(ColorAccumulator accumulator, Level level, BlockPos pos, double weight) {
        if (level.isOutsideBuildHeight(pos)) {
            return;
        }

        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof MirrorBlock) {
            return;
        }

        // Air that holds a fluid is sampled as the fluid's block form, so water or lava still
        // contributes color.
        if (state.isAir()) {
            if (level.getFluidState(pos).isEmpty()) {
                return;
            }
            state = level.getFluidState(pos).createLegacyBlock();
        }

        MapColor mapColor = state.getMapColor(level, pos);
        if (mapColor != MapColor.NONE) {
            accumulator.add(mapColor.calculateARGBColor(MapColor.Brightness.NORMAL) & 0x00FFFFFF, weight);
        }
    }

    private static EntityRayHit samplePlayerRay(Level level, Vec3 rayOrigin, Vec3 rayEnd, double maxDistanceSqr) {
        // The search box around the whole segment is padded by 0.9 so players near the ray line
        // are not missed before the exact box test below.
        AABB searchBox = new AABB(rayOrigin, rayEnd).inflate(0.9);
        Player bestPlayer = null;
        Vec3 bestHit = null;
        // Starting from the block distance means only hits strictly closer than the hit block
        // replace the best candidate.
        double bestDistanceSqr = maxDistanceSqr;

        for (Entity entity : level.getEntities((Entity) null, searchBox, MirrorBlockEntity::isReflectablePlayer)) {
            // Each player's box is padded by 0.16 so a ray passing just beside a player still
            // registers.
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.16).clip(rayOrigin, rayEnd);
            if (hit.isEmpty()) {
                continue;
            }

            double distanceSqr = rayOrigin.distanceToSqr(hit.get());
            if (distanceSqr < bestDistanceSqr) {
                bestDistanceSqr = distanceSqr;
                bestPlayer = (Player) entity;
                bestHit = hit.get();
            }
        }

        if (bestPlayer == null) {
            return null;
        }

        return new EntityRayHit(playerReflectionColor(level, bestPlayer, bestHit), bestDistanceSqr);
    }

    private static boolean isReflectablePlayer(Entity entity) {
        // Only living, non-spectator, visible players reflect; other entities never block or color
        // the ray.
        return entity instanceof Player player
            && player.isAlive()
            && !player.isSpectator()
            && !player.isInvisible();
    }

    private static int playerReflectionColor(Level level, Player player, Vec3 hitLocation) {
        AABB box = player.getBoundingBox();
        // Height is floored at 0.1 to avoid dividing by zero, and the hit's relative height is
        // clamped to 0 to 1.
        double height = Math.max(0.1, box.maxY - box.minY);
        double localHeight = clamp((hitLocation.y - box.minY) / height, 0.0, 1.0);
        int color;
        // Three vertical bands: above 0.74 is the head tint, above 0.38 the accent color, below
        // that a dark base; a hit 1.5 blocks up a 1.8-tall box gives 0.83, the head band.
        if (localHeight > 0.74) {
            color = mixColor(PLAYER_HEAD_REFLECTION, playerAccentColor(player), 0.14);
        } else if (localHeight > 0.38) {
            color = playerAccentColor(player);
        } else {
            color = mixColor(0x202A44, playerAccentColor(player), 0.28);
        }

        if (player.isOnFire()) {
            color = mixColor(color, 0xFF6A22, 0.48);
        }

        BlockPos pos = player.blockPosition();
        int light = Math.max(
            level.getBrightness(LightLayer.BLOCK, pos),
            level.getBrightness(LightLayer.SKY, pos)
        );
        double skyExposure = level.getBrightness(LightLayer.SKY, pos) / 15.0;
        // Light 0 to 15 maps onto a factor of 0.48 to 1.0, and weather dimming uses 62% of the
        // player's sky exposure.
        int lightLit = brighten(color, 0.48 + (light / 15.0) * 0.52);
        return applyWeatherDarkening(level, lightLit, skyExposure * 0.62);
    }

    private static int playerAccentColor(Player player) {
        int teamColor = player.getTeamColor() & 0x00FFFFFF;
        // Team colors of 0 or pure white are treated as no team color.
        if (teamColor != 0 && teamColor != 0x00FFFFFF) {
            return mixColor(0x3E6FB8, teamColor, 0.56);
        }

        // floorMod keeps the index in 0 to 5 even for negative hash codes, so each player keeps
        // one stable accent color based on their UUID.
        return switch (Math.floorMod(player.getUUID().hashCode(), 6)) {
            case 0 -> 0x3E6FB8;
            case 1 -> 0x2F8A72;
            case 2 -> 0x7B5BBE;
            case 3 -> 0xB45B4E;
            case 4 -> 0xA48432;
            default -> 0x4D7E9E;
        };
    }

    private static int skyOrGroundColor(Level level, Vec3 direction) {
        var skybox = level.dimensionType().skybox();
        // Order matters: a dimension with a ceiling or no skybox takes the no-sky path even if it
        // would also match the End checks below.
        if (level.dimension().equals(Level.NETHER) || skybox == DimensionType.Skybox.NONE || level.dimensionType().hasCeiling()) {
            return noSkyDimensionColor(level, direction);
        }
        if (level.dimension().equals(Level.END) || skybox == DimensionType.Skybox.END) {
            return endSkyColor(level, direction);
        }

        return overworldLikeSkyColor(level, direction);
    }

    private static int overworldLikeSkyColor(Level level, Vec3 direction) {
        // floorMod keeps a negative clock value inside one 24000-tick day.
        long dayTime = Math.floorMod(level.getOverworldClockTime(), 24_000L);
        // Each weight peaks at 1 at its center tick and falls to 0 over the given width, wrapping
        // across midnight; dawn and dusk together form twilight, which also adds a little
        // daylight.
        double noon = timePeak(dayTime, 6_000L, 7_200.0);
        double night = timePeak(dayTime, 18_000L, 5_600.0);
        double dawn = timePeak(dayTime, 0L, 2_600.0);
        double dusk = timePeak(dayTime, 12_000L, 3_000.0);
        double twilight = clamp(dawn + dusk, 0.0, 1.0);
        double daylight = clamp(noon + twilight * 0.36, 0.0, 1.0);

        // Directions pointing below -0.18 in Y get a ground color instead of sky.
        if (direction.y < -0.18) {
            int dayDown = mixColor(0x252B23, 0x46513F, daylight);
            int duskDown = mixColor(dayDown, 0x5B432E, dusk * 0.28);
            return applyWeatherDarkening(level, mixColor(duskDown, 0x101515, night * 0.46), 0.72);
        }

        Vec3 normalizedDirection = direction.normalize();
        // Maps the direction's Y onto a horizon-to-zenith blend: Y of 0 gives 0.34, Y of 1 clamps
        // to 1.0.
        double zenith = clamp(normalizedDirection.y * 0.68 + 0.34, 0.0, 1.0);
        int dimensionSkyColor = dimensionColor(level, EnvironmentAttributes.SKY_COLOR, 0x78A7FF);
        int dayHorizon = brighten(mixColor(0x90C9F7, dimensionSkyColor, 0.42), 1.08);
        int dayZenith = mixColor(0x4B9EED, dimensionSkyColor, 0.30);
        int horizon = mixColor(0x0D1426, dayHorizon, daylight);
        int zenithColor = mixColor(0x050A18, dayZenith, daylight);
        horizon = mixColor(horizon, 0xF2A05B, twilight * 0.78);
        zenithColor = mixColor(zenithColor, 0x2D3D73, twilight * 0.34);

        double weatherStrength = weatherStrength(level);
        horizon = mixColor(horizon, 0x27303D, weatherStrength * 0.62);
        zenithColor = mixColor(zenithColor, 0x141B28, weatherStrength * 0.74);

        int skyColor = mixColor(horizon, zenithColor, zenith);

        Vec3 sunDirection = sunDirection(dayTime);
        double sunAlignment = Math.max(0.0, normalizedDirection.dot(sunDirection));
        double clearSky = 1.0 - weatherStrength * 0.86;
        // The exponent 96 keeps the sun disc tight around the sun direction, while exponent 10
        // spreads a wider twilight glow; rain and thunder shrink both via clearSky.
        double sunDisc = Math.pow(sunAlignment, 96.0) * clamp(daylight + twilight * 0.8, 0.0, 1.0) * clearSky;
        double sunGlow = Math.pow(sunAlignment, 10.0) * twilight * (1.0 - zenith * 0.42) * clearSky;
        int sunColor = mixColor(0xFFF4C8, 0xFFAD67, twilight * 0.72);
        // The sun's total influence is capped at 58% so the sky color never fully turns into the
        // sun color.
        skyColor = mixColor(skyColor, sunColor, clamp(sunDisc * 0.74 + sunGlow * 0.18, 0.0, 0.58));

        // The moon is placed exactly opposite the sun, and its tint is capped at 24%.
        Vec3 moonDirection = sunDirection.scale(-1.0);
        double moonAlignment = Math.max(0.0, normalizedDirection.dot(moonDirection));
        double moonDisc = Math.pow(moonAlignment, 72.0) * night * clearSky;
        skyColor = mixColor(skyColor, 0xB8CAFF, clamp(moonDisc * 0.24, 0.0, 0.24));

        return applyWeatherDarkening(level, skyColor, 1.0);
    }

    private static int endSkyColor(Level level, Vec3 direction) {
        Vec3 normalizedDirection = direction.normalize();
        double zenith = clamp(normalizedDirection.y * 0.68 + 0.34, 0.0, 1.0);
        int fogColor = dimensionColor(level, EnvironmentAttributes.FOG_COLOR, 0x181318);
        int skyColor = dimensionColor(level, EnvironmentAttributes.SKY_COLOR, 0x000000);
        int skyLightColor = dimensionColor(level, EnvironmentAttributes.SKY_LIGHT_COLOR, 0xAC60CD);

        // Downward directions return a fixed dark blend of the fog color, without the zenith
        // gradient.
        if (direction.y < -0.18) {
            return mixColor(fogColor, 0x050409, 0.62);
        }

        int horizon = mixColor(fogColor, skyLightColor, 0.16);
        int zenithColor = mixColor(skyColor, skyLightColor, 0.22);
        int base = mixColor(horizon, zenithColor, zenith);
        double voidGlow = Math.pow(Math.max(0.0, normalizedDirection.y), 2.0);
        return mixColor(base, skyLightColor, voidGlow * 0.10);
    }

    private static int noSkyDimensionColor(Level level, Vec3 direction) {
        if (level.dimension().equals(Level.NETHER)) {
            return netherSkyColor(level, direction);
        }

        Vec3 normalizedDirection = direction.normalize();
        double zenith = clamp(normalizedDirection.y * 0.58 + 0.34, 0.0, 1.0);
        int ambient = dimensionColor(level, EnvironmentAttributes.AMBIENT_LIGHT_COLOR, 0x202025);
        // Missing attributes fall back in a chain: fog defaults to the ambient color, and sky
        // light defaults to the fog color.
        int fog = dimensionColor(level, EnvironmentAttributes.FOG_COLOR, ambient);
        int skyLight = dimensionColor(level, EnvironmentAttributes.SKY_LIGHT_COLOR, fog);

        if (direction.y < -0.18) {
            return mixColor(ambient, 0x060607, 0.48);
        }

        return mixColor(mixColor(ambient, fog, 0.60), skyLight, zenith * 0.22);
    }

    private static int netherSkyColor(Level level, Vec3 direction) {
        Vec3 normalizedDirection = direction.normalize();
        double zenith = clamp(normalizedDirection.y * 0.62 + 0.32, 0.0, 1.0);
        int ambient = dimensionColor(level, EnvironmentAttributes.AMBIENT_LIGHT_COLOR, 0x302821);
        if (direction.y < -0.18) {
            return mixColor(ambient, 0x160806, 0.56);
        }

        int horizon = mixColor(ambient, 0x6B2419, 0.50);
        int ceiling = mixColor(ambient, 0x1A0907, 0.72);
        // A directional streak term, strongest for directions with positive X and negative Z,
        // sharpened by the fourth power and capped at 10% influence.
        double ash = Math.pow(Math.max(0.0, normalizedDirection.x * 0.45 - normalizedDirection.z * 0.25 + 0.35), 4.0);
        int base = mixColor(horizon, ceiling, zenith);
        return mixColor(base, 0xA64520, ash * 0.10);
    }

    private static int fallbackColor(Direction direction) {
        return switch (direction) {
            case UP -> FALLBACK_TOP;
            case DOWN -> FALLBACK_BOTTOM;
            default -> FALLBACK_SIDE;
        };
    }

    private static Vec3 directionVector(Direction direction) {
        return new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    private static Vec3 reflect(Vec3 incident, Vec3 normal) {
        // Standard mirror reflection r = d - 2(d·n)n, renormalized.
        return incident.subtract(normal.scale(2.0 * incident.dot(normal))).normalize();
    }

    private static Vec3 sunDirection(long dayTime) {
        double sunAngle = vanillaSunAngleRadians(dayTime);
        // The sun turns in the X-Y plane: angle 0 points straight up and angle pi straight down.
        return new Vec3(-Math.sin(sunAngle), Math.cos(sunAngle), 0.0).normalize();
    }

    private static double vanillaSunAngleRadians(long dayTime) {
        // Day time 6000 gives progress 0, so the sun points straight up; 18000 gives 0.5, which
        // the symmetric curve maps to 0.5, so the sun points straight down and the moon straight
        // up.
        double sunAngle = Math.floorMod(dayTime - 6_000L, 24_000L) / 24_000.0;
        sunAngle = cubicBezier(sunAngle, 0.362, 0.241, 0.638, 0.759);
        return sunAngle * Math.PI * 2.0;
    }

    // Finds t with x(t) = progress by Newton steps, then returns y(t).
    private static double cubicBezier(double progress, double x1, double y1, double x2, double y2) {
        // Starting at t = progress is a close first guess because the curve's x stays near the
        // diagonal.
        double t = progress;
        for (int i = 0; i < 6; i++) {
            double x = bezier(t, x1, x2) - progress;
            double dx = bezierDerivative(t, x1, x2);
            // A near-flat derivative would make the Newton step blow up, so iteration stops early
            // with the current t.
            if (Math.abs(dx) < 0.000001) {
                break;
            }
            // Clamping keeps t inside the curve's 0 to 1 range after an overshooting step.
            t = clamp(t - x / dx, 0.0, 1.0);
        }
        return bezier(t, y1, y2);
    }

    /**
     * One coordinate of a cubic Bezier whose endpoints are fixed at 0 and 1, with p1 and p2 as the
     * two control values.
     */
    private static double bezier(double t, double p1, double p2) {
        double inverse = 1.0 - t;
        return 3.0 * inverse * inverse * t * p1
            + 3.0 * inverse * t * t * p2
            + t * t * t;
    }

    /**
     * Derivative of the curve in bezier with respect to t, used for the Newton steps.
     */
    private static double bezierDerivative(double t, double p1, double p2) {
        double inverse = 1.0 - t;
        return 3.0 * inverse * inverse * p1
            + 6.0 * inverse * t * (p2 - p1)
            + 3.0 * t * t * (1.0 - p2);
    }

    private static int applyWeatherDarkening(Level level, int color, double exposure) {
        // Exposure scales how much of the current rain and thunder reaches this color; with no
        // weather or zero exposure the color comes back unchanged.
        double weather = weatherStrength(level) * clamp(exposure, 0.0, 1.0);
        if (weather <= 0.0) {
            return color;
        }

        int thunderColor = mixColor(0x202936, 0x0D121A, clamp(level.getThunderLevel(1.0F), 0.0, 1.0));
        // Full rain with no thunder gives strength 0.58; at exposure 1 the color is scaled by
        // about 0.73, then moved about 15% toward the thunder tone.
        int dimmed = brighten(color, 1.0 - weather * 0.46);
        return mixColor(dimmed, thunderColor, weather * 0.26);
    }

    private static double weatherStrength(Level level) {
        // Dimensions that cannot have weather never get darkened.
        if (!level.canHaveWeather()) {
            return 0.0;
        }
        double rain = clamp(level.getRainLevel(1.0F), 0.0, 1.0);
        double thunder = clamp(level.getThunderLevel(1.0F), 0.0, 1.0);
        // Rain and thunder both at full strength add up to exactly 1.0.
        return clamp(rain * 0.58 + thunder * 0.42, 0.0, 1.0);
    }

    private static int dimensionColor(Level level, EnvironmentAttribute<Integer> attribute, int fallback) {
        if (!level.dimensionType().attributes().contains(attribute)) {
            return fallback;
        }

        Integer color = level.environmentAttributes().getDimensionValue(attribute);
        // The mask drops any alpha bits so the result mixes like the other RGB values.
        return color == null ? fallback : color & 0x00FFFFFF;
    }

    private static double timePeak(long dayTime, long peak, double width) {
        double distance = Math.abs(dayTime - peak);
        distance = Math.min(distance, 24_000.0 - distance);
        double value = clamp(1.0 - distance / width, 0.0, 1.0);
        // Smoothstep of the linear falloff: at day time 23000 with the dawn peak at 0 and width
        // 2600, the wrapped distance is 1000, linear value 0.615, smoothed 0.67.
        return value * value * (3.0 - 2.0 * value);
    }

    /**
     * Scales each channel and clamps it, so factors above 1 saturate at 255 rather than spilling
     * into the next channel.
     */
    private static int brighten(int color, double factor) {
        return clamp((int) Math.round(red(color) * factor)) << 16
            | clamp((int) Math.round(green(color) * factor)) << 8
            | clamp((int) Math.round(blue(color) * factor));
    }

    /**
     * Linear blend per channel; for example, red channels 100 and 200 with weight 0.25 give 125.
     * Weights outside 0 to 1 are clamped.
     */
    private static int mixColor(int first, int second, double secondWeight) {
        double weight = clamp(secondWeight, 0.0, 1.0);
        int r = clamp((int) Math.round(red(first) + (red(second) - red(first)) * weight));
        int g = clamp((int) Math.round(green(first) + (green(second) - green(first)) * weight));
        int b = clamp((int) Math.round(blue(first) + (blue(second) - blue(first)) * weight));
        return r << 16 | g << 8 | b;
    }

    private static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    private static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    private static int blue(int color) {
        return color & 0xFF;
    }

    /**
     * Keeps a channel within 0 to 255 before it is shifted back into place.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * rightFor and upFor pick two axes lying in the face's plane; their four directions are the
     * side positions sampled around the adjacent block. For UP and DOWN faces these are east and
     * west plus south and north.
     */
    private static Direction rightFor(Direction face) {
        return switch (face) {
            case NORTH -> Direction.EAST;
            case SOUTH -> Direction.WEST;
            case EAST -> Direction.NORTH;
            case WEST -> Direction.SOUTH;
            default -> Direction.EAST;
        };
    }

    private static Direction upFor(Direction face) {
        return switch (face) {
            case UP -> Direction.SOUTH;
            case DOWN -> Direction.NORTH;
            default -> Direction.UP;
        };
    }

    private record EntityRayHit(int color, double distanceSqr) {
    }

    /**
     * Weighted running sum of RGB channels, giving a weighted mean color with a fallback when
     * nothing was added.
     */
    private static final class ColorAccumulator {
        private double red;
        private double green;
        private double blue;
        private double weight;

        private void add(int color, double sampleWeight) {
            this.red += red(color) * sampleWeight;
            this.green += green(color) * sampleWeight;
            this.blue += blue(color) * sampleWeight;
            this.weight += sampleWeight;
        }

        private int colorOr(int fallback) {
            if (this.weight <= 0.0) {
                return fallback;
            }

            return clamp((int) Math.round(this.red / this.weight)) << 16
                | clamp((int) Math.round(this.green / this.weight)) << 8
                | clamp((int) Math.round(this.blue / this.weight));
        }
    }
}
