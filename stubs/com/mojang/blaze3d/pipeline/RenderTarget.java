// Stand-in for Mojang's RenderTarget (renderer not rebuilt).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    private boolean stencil;
    public boolean isStencilEnabled() { return stencil; }
    public void enableStencil() { stencil = true; }
}
