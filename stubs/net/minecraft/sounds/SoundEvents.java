// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = new SoundEvent("entity.item.pickup");
}
