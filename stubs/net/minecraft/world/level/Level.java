// Stand-in for Minecraft's Level: blocks, block entities and entities held in maps, light, weather
// and time set by the caller; no chunks, light engine or physics.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	private final EnvironmentAttributeSystem environmentAttributes;
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final int[] brightness = new int[LightLayer.values().length];
	private long gameTime;
	private long overworldClockTime;
	private float rainLevel;
	private float thunderLevel;

	public Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
		this.dimension = dimension;
		this.dimensionType = dimensionType;
		this.environmentAttributes = new EnvironmentAttributeSystem(dimensionType.attributes());
		this.clientSide = clientSide;
	}

	public boolean isClientSide() {
		return this.clientSide;
	}

	public ResourceKey<Level> dimension() {
		return this.dimension;
	}

	public DimensionType dimensionType() {
		return this.dimensionType;
	}

	public EnvironmentAttributeSystem environmentAttributes() {
		return this.environmentAttributes;
	}

	public BlockState getBlockState(BlockPos pos) {
		// An unset position reads as plain air here, even outside build height, where the game
		// gives void air.
		return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public FluidState getFluidState(BlockPos pos) {
		// Always empty in this stub, whatever block is placed there; the game reads the fluid from
		// the block state.
		return FluidState.EMPTY;
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return this.blockEntities.get(pos);
	}

	/** Places the state; an EntityBlock also gets its block entity and, if it has one, its ticker. */
	@SuppressWarnings("unchecked")
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		// There is no build-height check and no neighbour update here, so this always returns
		// true; the game can return false, for example outside build height.
		this.blocks.put(pos, state);
		this.blockEntities.remove(pos);
		this.tickers.remove(pos);
		if (state.getBlock() instanceof EntityBlock entityBlock) {
			BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
			blockEntity.setLevel(this);
			this.blockEntities.put(pos, blockEntity);
			BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
			if (ticker != null) {
				this.tickers.put(pos, ticker);
			}
		}
		return true;
	}

	public boolean addFreshEntity(Entity entity) {
		return this.entities.add(entity);
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
		return this.entities.stream()
			.filter(entity -> entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity))
			.toList();
	}

	/** One game tick: the clock advances and every ticking block entity runs. */
	public void tick() {
		this.gameTime++;
		this.tickers.forEach((pos, ticker) -> ticker.tick(this, pos, getBlockState(pos), this.blockEntities.get(pos)));
	}

	public long getGameTime() {
		return this.gameTime;
	}

	public long getOverworldClockTime() {
		return this.overworldClockTime;
	}

	public void setOverworldClockTime(long time) {
		this.overworldClockTime = time;
	}

	/** One light level everywhere, but none inside a block that occludes, as with the game's light. */
	public int getBrightness(LightLayer layer, BlockPos pos) {
		return getBlockState(pos).canOcclude() ? 0 : this.brightness[layer.ordinal()];
	}

	public void setBrightness(LightLayer layer, int level) {
		this.brightness[layer.ordinal()] = level;
	}

	public boolean canHaveWeather() {
		return this.dimensionType.hasSkyLight() && !this.dimensionType.hasCeiling() && !this.dimension.equals(END);
	}

	public float getRainLevel(float partialTick) {
		// partialTick is ignored and the stored level is returned as set, where the game blends
		// the previous and current tick's levels.
		return canHaveWeather() ? this.rainLevel : 0.0F;
	}

	public void setRainLevel(float rainLevel) {
		this.rainLevel = rainLevel;
	}

	public float getThunderLevel(float partialTick) {
		return canHaveWeather() ? this.thunderLevel * getRainLevel(partialTick) : 0.0F;
	}

	public void setThunderLevel(float thunderLevel) {
		this.thunderLevel = thunderLevel;
	}

	public boolean isOutsideBuildHeight(BlockPos pos) {
		// Fixed bounds here; the game takes them from the dimension's minimum Y and height.
		return pos.getY() < -64 || pos.getY() >= 320;
	}

	/** Every non-air block is a full cube; the nearest one the segment enters is the hit. */
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		BlockHitResult best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Map.Entry<BlockPos, BlockState> entry : this.blocks.entrySet()) {
			if (entry.getValue().isAir()) {
				continue;
			}
			BlockPos pos = entry.getKey();
			Vec3 hit = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1)
				.clip(from, to).orElse(null);
			if (hit != null && from.distanceToSqr(hit) < bestDistance) {
				bestDistance = from.distanceToSqr(hit);
				best = new BlockHitResult(hit, nearest(hit.subtract(Vec3.atCenterOf(pos))), pos, false);
			}
		}
		return best != null ? best : BlockHitResult.miss(to, nearest(from.subtract(to)), BlockPos.containing(to.x, to.y, to.z));
	}

	private static Direction nearest(Vec3 vector) {
		double x = Math.abs(vector.x);
		double y = Math.abs(vector.y);
		double z = Math.abs(vector.z);
		if (x >= y && x >= z) {
			return vector.x > 0 ? Direction.EAST : Direction.WEST;
		}
		if (y >= z) {
			return vector.y > 0 ? Direction.UP : Direction.DOWN;
		}
		return vector.z > 0 ? Direction.SOUTH : Direction.NORTH;
	}
}
