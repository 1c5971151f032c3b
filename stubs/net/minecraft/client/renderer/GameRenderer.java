// Stand-in for Minecraft's GameRenderer shaders (renderer not rebuilt).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance m_172811_() { return getPositionColorShader(); }
}
