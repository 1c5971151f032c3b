// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }
    /**
     * Filters the entities on each call, while Minecraft's ClientLevel keeps its own player list.
     */
    @Override public List<AbstractClientPlayer> players() { return entities().stream().filter(e -> e instanceof AbstractClientPlayer).map(e -> (AbstractClientPlayer) e).toList(); }
    @Override public List<AbstractClientPlayer> m_6907_() { return players(); }
}
