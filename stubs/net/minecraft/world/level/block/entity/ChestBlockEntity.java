// Stand-in for Minecraft's chest block entity, holding a NeoForge ItemStackHandler of 27 slots; the two
// halves of a double chest hold one shared handler.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ChestBlockEntity extends BlockEntity {
    public ItemStackHandler inventory = new ItemStackHandler(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }
}
