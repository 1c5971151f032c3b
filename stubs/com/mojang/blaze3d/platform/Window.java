// Stand-in for Mojang's Window: its size and GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, guiScale;
    public Window(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
    public int getWidth() { return width; }
    public int m_85441_() { return getWidth(); }
    public int getHeight() { return height; }
    public int m_85442_() { return getHeight(); }
    /**
     * Rounds down here; Minecraft rounds up, so 1921 at scale 2 gives 960, not 961.
     */
    public int getGuiScaledWidth() { return width / guiScale; }
    public int m_85445_() { return getGuiScaledWidth(); }
    public int getGuiScaledHeight() { return height / guiScale; }
    public int m_85446_() { return getGuiScaledHeight(); }
}
