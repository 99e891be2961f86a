/*
 * Carries a list of recipe ids from server to client and, once received, passes it to the Smart
 * Crafting screen if that screen is the one open.
 */
package com.example.smartcrafting.network;

import com.example.smartcrafting.client.SmartCraftingScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client with the ids of the recipes that can be crafted.
 */
public record SyncRecipesPacket(List<ResourceLocation> recipeIds) implements CustomPacketPayload {

    public static final Type<SyncRecipesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("smartcrafting", "sync_recipes"));

    /**
     * The list goes out as a count followed by each id and is read back in the same order; an
     * empty list round-trips as empty.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncRecipesPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeCollection(packet.recipeIds, FriendlyByteBuf::writeResourceLocation),
        buf -> new SyncRecipesPacket(buf.readList(FriendlyByteBuf::readResourceLocation))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SyncRecipesPacket packet, final IPayloadContext context) {
        // Payload handlers run on the network thread, so the screen update is queued onto the main
        // client thread.
        context.enqueueWork(() -> {
            // Client-side: Give the recipe list to the open Smart Crafting screen
            if (Minecraft.getInstance().screen instanceof SmartCraftingScreen screen) {
                screen.updateClientRecipes(packet.recipeIds);
            }
        });
    }
}
