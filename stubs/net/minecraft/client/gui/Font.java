// Stand-in for Minecraft's Font: the stand-in GuiGraphics draws with a system font.
package net.minecraft.client.gui;

public class Font {
}
