/*
 * Asks the server to rebuild the recipe list of the Smart Crafting menu the player has open. Only
 * a block position goes over the wire, and handle never reads it: which menu is refreshed depends
 * only on the player's open container.
 */
package com.example.smartcrafting.network;

import com.example.smartcrafting.menu.SmartCraftingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to request a recipe refresh.
 */
public record FetchRecipesPacket(BlockPos pos) implements CustomPacketPayload {

    /**
     * Namespace and path form the id this payload is sent and received under.
     */
    public static final Type<FetchRecipesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("smartcrafting", "fetch_recipes"));
    
    /**
     * The position is the only field written, and the only one read back.
     */
    public static final StreamCodec<FriendlyByteBuf, FetchRecipesPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeBlockPos(packet.pos),
        buf -> new FetchRecipesPacket(buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final FetchRecipesPacket packet, final IPayloadContext context) {
        // Deferred to the main thread so the menu is refreshed outside the network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                // If the player currently has the Smart Crafting menu open, refresh its recipes
                if (serverPlayer.containerMenu instanceof SmartCraftingMenu menu) {
                    // If the player has closed the menu or switched to another, nothing happens.
                    menu.refreshRecipes(serverPlayer);
                }
            }
        });
    }
}
