// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /**
     * Takes only a level, unlike Minecraft.
     */
    public LocalPlayer(ClientLevel level) { super(level); }
}
