// Stand-in for Minecraft's ServerPlayer: opening a menu makes it here, then hands the client its half.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.GameHost;

public class ServerPlayer extends Player {
    private final GameHost host;
    private int containerCounter;

    public ServerPlayer(Level level, GameHost host) {
        super(level);
        this.host = host;
    }

    public void openMenu(MenuProvider provider, BlockPos pos) {
        // Ids climb without limit here, while Minecraft wraps its counter back to 1 after 100.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        data.writeBlockPos(pos);
        host.openOnClient(containerMenu.getType(), containerMenu.containerId, provider.getDisplayName(), data);
    }
}
