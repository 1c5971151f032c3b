// Stand-in for Forge's PlayerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * This class extends Event directly, where Forge's extends LivingEvent.
 */
public class PlayerEvent extends Event {
    private final Player entity;
    public PlayerEvent(Player entity) { this.entity = entity; }
    public Player getEntity() { return entity; }
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player entity) { super(entity); }
    }
}
