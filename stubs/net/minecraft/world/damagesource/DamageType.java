// Stand-in for Minecraft's DamageType: a message id and whether it counts as an explosion.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, boolean explosion) {}
