/*
 * Defines a block that owns a SmartCraftingBlockEntity. When a player uses it with an empty hand,
 * the server opens a SmartCraftingMenu tied to the clicked position, and the client then mirrors
 * that menu.
 */
package com.example.smartcrafting.block;

import com.example.smartcrafting.block.entity.SmartCraftingBlockEntity;
import com.example.smartcrafting.menu.SmartCraftingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Akıllı İş Masası bloğu: sağ tıklanınca tıklanan konum için üretim menüsünü açar. */
public class SmartCraftingTableBlock extends Block implements EntityBlock {

    public SmartCraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed table gets its own block entity, created at the table's position.
        return new SmartCraftingBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu; openMenu writes pos for the client's menu factory to read back.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            // The menu factory captures pos, so the server-side menu knows which table it serves;
            // the lambda's player argument is not used.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, p) -> new SmartCraftingMenu(containerId, inventory, pos),
                    Component.translatable("block.smartcrafting.smart_crafting_table")), pos);
        }
        // SUCCESS is returned on the client too, so the click counts as handled on both sides even
        // though only the server opens anything.
        return InteractionResult.SUCCESS;
    }
}
