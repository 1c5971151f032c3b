// Stand-in for Minecraft's OverlayTexture.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 655360;
    public static final int f_118083_ = NO_OVERLAY;
    private OverlayTexture() {}
}
