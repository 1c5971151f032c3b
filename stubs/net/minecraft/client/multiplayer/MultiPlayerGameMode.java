// Stand-in for Minecraft's MultiPlayerGameMode: runs an entity interaction on the client side.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) { return target.interact(player, hand); }
    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) { return interact(player, target, hand); }
}
