// Stand-in for Minecraft's GuiGraphics: paints plain shapes into an image, three pixels a GUI pixel,
// and keeps the text and items it drew.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int SCALE = 3;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private Runnable tooltip;
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8));
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack pose() {
        return pose;
    }

    private Graphics2D paint(int color) {
        AffineTransform transform = AffineTransform.getScaleInstance(SCALE, SCALE);
        transform.concatenate(pose.last());
        graphics.setTransform(transform);
        graphics.setColor(new Color(color, true));
        return graphics;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** As in Minecraft, a colour with no alpha is drawn opaque. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        paint((color & 0xFC000000) == 0 ? color | 0xFF000000 : color).drawString(text, x, y + 7);
        // Font and shadow flag are ignored and the end x counts five pixels a character; Minecraft
        // measures with the font.
        return x + text.length() * 5;
    }

    /** An item is a square coloured after its name, with the name's first letter. */
    public void renderItem(ItemStack stack, int x, int y) {
        items.add(stack);
        String name = stack.getHoverName().getString();
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF404040 | name.hashCode() & 0x7F7F7F);
        paint(0xFFFFFFFF).drawString(name.substring(0, 1), x + 5, y + 11);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; Minecraft also draws durability bars and cooldowns.
        if (stack.getCount() > 1) drawString(font, String.valueOf(stack.getCount()), x + 10, y + 9, 0xFFFFFF, true);
    }

    /** Drawn by flush, above the rest of the frame. */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        String name = stack.getHoverName().getString();
        tooltip = () -> {
            fill(x + 8, y - 14, x + 14 + name.length() * 5, y - 2, 0xF0100010);
            renderOutline(x + 8, y - 14, 6 + name.length() * 5, 12, 0xFF5000FF);
            drawString(font, name, x + 11, y - 12, 0xFFFFFF, true);
        };
    }

    public void flush() {
        if (tooltip != null) tooltip.run();
        tooltip = null;
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
