// Stand-in for Minecraft's BlockEntityRenderDispatcher (renderer not rebuilt).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {}
