// Stand-in for Minecraft's RegistryAccess: nothing is looked up through it here.
package net.minecraft.core;

public final class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
