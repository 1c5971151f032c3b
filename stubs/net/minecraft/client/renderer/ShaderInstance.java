// Stand-in for Minecraft's ShaderInstance (renderer not rebuilt).
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
