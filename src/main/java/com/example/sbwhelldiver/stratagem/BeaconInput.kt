/*
 * Server-side record of what each online player holds in both hands, taken once per server tick
 * and forgotten when the player logs out.
 */
package com.example.sbwhelldiver.stratagem

import java.util.UUID
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.item.ItemStack

object BeaconInput {
    private val hands = HashMap<UUID, Pair<ItemStack, ItemStack>>()

    fun observeHands(player: ServerPlayer) {
        hands[player.uuid] = player.mainHandItem.copy() to player.getItemBySlot(EquipmentSlot.OFFHAND).copy()
    }

    fun logout(player: UUID) {
        hands.remove(player)
    }

    /** The hands seen at the player's last tick, or null when the player is not recorded. */
    fun hands(player: UUID): Pair<ItemStack, ItemStack>? = hands[player]
}
