// Stand-in for Minecraft's GuiGraphics (renderer not rebuilt): a pose and a count of blits.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;

/**
 * Nothing is drawn here: blit only adds one to blits and flush does nothing, while Minecraft's
 * GuiGraphics draws and flushes its quads.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public int blits;
    public float[] color = {1, 1, 1, 1};
    public PoseStack pose() { return pose; }
    public PoseStack m_280168_() { return pose(); }
    public void flush() {}
    public void m_280262_() { flush(); }
    public void setColor(float r, float g, float b, float a) { color = new float[] {r, g, b, a}; }
    public void m_280246_(float r, float g, float b, float a) { setColor(r, g, b, a); }
    public void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { blits++; }
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { blit(texture, x, y, w, h, u, v, uw, vh, tw, th); }
}
