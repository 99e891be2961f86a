// Stand-in for Minecraft's PoseStack: a stack of 2D transforms for the stand-in GuiGraphics.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }
    public void pushPose() { stack.push(new AffineTransform(stack.peek())); }
    public void popPose() { stack.pop(); }
    /**
     * The z offset is dropped here; Minecraft's PoseStack translates in 3D.
     */
    public void translate(double x, double y, double z) { stack.peek().translate(x, y); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y); }
    public AffineTransform last() { return stack.peek(); }
}
