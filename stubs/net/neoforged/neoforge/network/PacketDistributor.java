// Stand-in for NeoForge's PacketDistributor: encodes each payload, decodes it on the other side of the
// single-player game and calls its registered handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {
    public record Route(StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec, IPayloadHandler<CustomPacketPayload> handler, boolean toServer, boolean toClient) {}

    public static final Map<ResourceLocation, Route> ROUTES = new HashMap<>();
    /** The two sides of the single-player game, set by the host. */
    public static Player serverPlayer, clientPlayer;

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, serverPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // The player argument is ignored; NeoForge sends to that player.
        deliver(payload, false, clientPlayer);
    }

    private static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        Route route = ROUTES.get(payload.type().id());
        if (route == null || !(toServer ? route.toServer() : route.toClient())) {
            throw new IllegalStateException(payload.type().id() + " is not registered to go to the " + (toServer ? "server" : "client"));
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        route.codec().encode(buf, payload);
        // The handler runs inside this call; NeoForge sends the payload over the network.
        route.handler().handle(route.codec().decode(buf), () -> receiver);
    }
}
