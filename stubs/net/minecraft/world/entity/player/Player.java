// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private double x, y, z;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public Inventory getInventory() { return inventory; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        // Only records the stack, while Minecraft spawns an item entity.
        level.drops.add(stack);
    }

    /** Whether the block's box lies within the 4.5-block reach, plus extraRange, of the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double extraRange) {
        double dx = Math.max(0, Math.max(pos.getX() - x, x - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - (y + 1.62), y + 1.62 - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - z, z - pos.getZ() - 1));
        // Reach and eye height are fixed here, while Minecraft reads the reach attribute and the
        // current eye height.
        double range = 4.5 + extraRange;
        return dx * dx + dy * dy + dz * dz < range * range;
    }
}
