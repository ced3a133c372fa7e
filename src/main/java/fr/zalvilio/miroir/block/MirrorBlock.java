/*
 * Block that creates a MirrorBlockEntity wherever it is placed and, in client levels only, gives
 * that entity a ticker so it keeps its reflection colours up to date.
 */
package fr.zalvilio.miroir.block;

import fr.zalvilio.miroir.block.entity.MirrorBlockEntity;
import fr.zalvilio.miroir.registry.MiroirBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MirrorBlock extends Block implements EntityBlock {
	public MirrorBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new MirrorBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Reflections are only drawn on the client, so only the client level samples them.
		if (!level.isClientSide() || type != MiroirBlockEntityTypes.MIROIR) {
			return null;
		}
		// Runs on every client tick, and the block entity spaces its own samples:
		// MirrorBlockEntityTest shows one on the first tick and the next twelve ticks later.
		return (tickLevel, pos, tickState, blockEntity) -> ((MirrorBlockEntity) blockEntity).refreshReflectionCache(tickLevel);
	}
}
