/*
 * The C-4 loadout: selected while a C-4 pack is worn and the main hand is empty. The server throws
 * the chambered charge, recovers and loads the next one from the pack on the client's clip
 * lengths, and detonates every charge the player has out, answering with C4StatePacket and
 * C4RackStatePacket. The client keeps what those say.
 */
package com.example.sbwhelldiver.item

import com.example.sbwhelldiver.entity.C4ChargeEntity
import com.example.sbwhelldiver.entity.SentryExplosion
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.network.C4RackStatePacket
import com.example.sbwhelldiver.network.C4StatePacket
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.event.TickEvent
import net.minecraftforge.network.PacketDistributor

object C4Loadout {
    enum class Action(val ticks: Int) { THROW(25), RECOVER(15), RELOAD(20), THROW_HOLD(10), STOW(10) }

    private const val CHAMBER = "Chamber"
    private const val THROW_SPEED = 0.8
    private val clientChambers = HashMap<UUID, Int>()
    private val rackCounts = HashMap<UUID, Int>()

    /** The next step of a throw in progress and the game time it is due; a null action chambers a charge. */
    private class Step(val next: Action?, val due: Long, val recoverTicks: Int, val reloadTicks: Int)
    private val sequences = HashMap<UUID, Step>()

    /** Players whose loadout was selected on their last tick; one who joins is a new player and starts outside. */
    private val selectedLastTick: MutableSet<Player> = Collections.newSetFromMap(WeakHashMap())

    fun selected(player: Player): ItemStack? =
        (BackpackCurios.equipped(player) ?: StratagemBackpacks.chest(player))
            ?.takeIf { it.item is C4Backpack && player.mainHandItem.isEmpty }

    /** Charges in hand as the server last reported them, or null while the loadout is not selected. */
    fun clientChamber(player: Player): Int? = clientChambers[player.uuid]?.takeIf { selected(player) != null }

    fun rackCount(player: Player, stack: ItemStack): Int? =
        rackCounts[player.uuid]?.takeIf { BackpackCurios.equipped(player) === stack || StratagemBackpacks.chest(player) === stack }

    fun updateClient(player: Player, state: C4StatePacket) {
        clientChambers[player.uuid] = state.chamber
        rackCounts[player.uuid] = state.rack
    }

    fun updateRackCount(player: Player, count: Int) {
        rackCounts[player.uuid] = count
    }

    private fun chamber(pack: ItemStack): Int = pack.tag?.takeIf { it.contains(CHAMBER) }?.getInt(CHAMBER) ?: 1

    /** Throws the chambered charge along the player's look; recover and reload follow on the clip lengths the client sent. */
    fun throwCharge(player: ServerPlayer, throwTicks: Int, recoverTicks: Int, reloadTicks: Int) {
        val pack = selected(player) ?: return
        if (chamber(pack) == 0 || player.uuid in sequences) return
        val level = player.serverLevel()
        val charge = ModEntities.C4_CHARGE.get().create(level) ?: return
        charge.moveTo(player.x, player.eyeY - 0.1, player.z, player.yRot, 0f)
        charge.deltaMovement = player.lookAngle.scale(THROW_SPEED)
        charge.ownerUUID = player.uuid
        if (!level.addFreshEntity(charge)) return
        pack.getOrCreateTag().putInt(CHAMBER, 0)
        sendState(player, pack, Action.THROW.ordinal, throwTicks)
        sequences[player.uuid] = Step(Action.RECOVER, level.gameTime + throwTicks, recoverTicks, reloadTicks)
    }

    /**
     * Runs the next step of a throw once its time has come: RECOVER, then RELOAD while the pack has
     * charges, and at the end of the reload one charge moves from the pack into the chamber. When the
     * loadout becomes selected, the player is sent its state as after a reload.
     */
    fun tick(event: TickEvent.PlayerTickEvent) {
        val player = event.player as? ServerPlayer ?: return
        if (event.phase != TickEvent.Phase.END) return
        val pack = selected(player)
        if (pack == null) selectedLastTick.remove(player)
        else if (selectedLastTick.add(player)) sendState(player, pack, -2, 0)
        val step = sequences[player.uuid] ?: return
        val now = player.serverLevel().gameTime
        if (now < step.due || pack == null) return
        val rack = C4Backpack.charges(pack)
        sequences.remove(player.uuid)
        when {
            step.next == Action.RECOVER -> {
                sendState(player, pack, Action.RECOVER.ordinal, step.recoverTicks)
                sequences[player.uuid] = Step(Action.RELOAD, now + step.recoverTicks, step.recoverTicks, step.reloadTicks)
            }
            rack == 0 -> Unit
            step.next == Action.RELOAD -> {
                sendState(player, pack, Action.RELOAD.ordinal, step.reloadTicks)
                sequences[player.uuid] = Step(null, now + step.reloadTicks, step.recoverTicks, step.reloadTicks)
            }
            else -> {
                C4Backpack.setCharges(pack, rack - 1)
                pack.getOrCreateTag().putInt(CHAMBER, 1)
                sendState(player, pack, -2, 0)
            }
        }
    }

    /** Sets off every charge the player has out. */
    fun detonate(player: ServerPlayer) {
        val pack = selected(player) ?: return
        val level = player.serverLevel()
        for (charge in level.entities().filterIsInstance<C4ChargeEntity>()) {
            if (charge.ownerUUID != player.uuid || charge.isRemoved) continue
            SentryExplosion.c4(level, charge, player, charge.position())
            charge.discard()
        }
        sendState(player, pack, -2, 0)
    }

    private fun sendState(player: ServerPlayer, pack: ItemStack, animation: Int, duration: Int) {
        val rack = C4Backpack.charges(pack)
        val slot = player.inventory.selected
        BeaconNetwork.CHANNEL.send(PacketDistributor.PLAYER.with { player }, C4StatePacket(animation, slot, duration, chamber(pack), rack))
        for (other in player.serverLevel().players()) {
            BeaconNetwork.CHANNEL.send(PacketDistributor.PLAYER.with { other }, C4RackStatePacket(player.id, rack))
        }
    }
}
