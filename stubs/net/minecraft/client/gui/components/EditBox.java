// Stand-in for Minecraft's EditBox: its text, cut at the maximum length, goes to the responder; typed
// characters are appended.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    /**
     * Ignored; Minecraft's box drops its border by this flag.
     */
    public void setBordered(boolean bordered) { }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        // Appends at the end even when unfocused; Minecraft inserts at the cursor.
        setValue(value + character);
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.renderOutline(x, y, width, height, 0xFFA0A0A0);
        graphics.drawString(null, value, x + 3, y + (height - 8) / 2, textColor, true);
    }
}
