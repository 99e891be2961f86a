// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    /**
     * A plain block here, so using it opens nothing.
     */
    public static final Block CRAFTING_TABLE = new Block(BlockBehaviour.Properties.of());
    public static final Block CHEST = new ChestBlock(BlockBehaviour.Properties.of());
}
