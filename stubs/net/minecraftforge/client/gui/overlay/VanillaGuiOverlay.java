// Stand-in for Forge's VanillaGuiOverlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Only the crosshair is listed here, where Forge lists every vanilla overlay.
     */
    CROSSHAIR;
    public ResourceLocation id() { return new ResourceLocation("minecraft", name().toLowerCase(java.util.Locale.ROOT)); }
}
