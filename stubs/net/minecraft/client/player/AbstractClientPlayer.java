// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    /**
     * Takes no GameProfile, unlike Minecraft.
     */
    public AbstractClientPlayer(ClientLevel level) { super(level); }
}
