// Stand-in for Minecraft's ClientGamePacketListener (a type marker here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
