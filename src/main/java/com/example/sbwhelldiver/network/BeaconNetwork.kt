/*
 * Builds one Forge SimpleChannel and binds every message class to it, each with a numeric id, an
 * encoder, a decoder, a handler and the one direction it may travel. register() fills the channel
 * and also subscribes two event-bus listeners that feed BeaconInput, so it should run once during
 * setup: a second call would register the same ids again and add both listeners twice. Incoming
 * data flows from the network into the decoder, then into the handler on the receiving side, and
 * server ticks and logouts flow from the event bus into BeaconInput.
 */
package com.example.sbwhelldiver.network

import com.example.sbwhelldiver.stratagem.BeaconInput
import java.util.Optional
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.entity.player.PlayerEvent
import net.minecraftforge.network.NetworkDirection
import net.minecraftforge.network.NetworkRegistry
import net.minecraftforge.network.simple.SimpleChannel

object BeaconNetwork {
    /**
     * Both ends compare this exact string, so changing it on only the client or only the server
     * makes them refuse each other's channel.
     */
    private const val PROTOCOL = "19"

    /**
     * Created when BeaconNetwork is first touched. The first lambda reports the local version and
     * the other two accept a remote version only when it equals PROTOCOL, so any other string, or
     * none at all, stops the connection from using the channel.
     */
    val CHANNEL: SimpleChannel = NetworkRegistry.newSimpleChannel(
        ResourceLocation("sbw_helldiver", "beacon"),
        { PROTOCOL },
        { it == PROTOCOL },
        { it == PROTOCOL }
    )

    /**
     * Only the id ties a message to its class on the wire, so both sides must pair the same ids
     * with the same classes. Call order does not matter, which is why ids appear out of order and
     * 23, 33 and 37 go unused. Forge sends the id as one byte, so new ids must fit in a byte and
     * must not repeat.
     */
    fun register() {
        // The last argument fixes the direction: this one and every other PLAY_TO_SERVER entry are
        // handled only when they reach the server. Encoder and decoder must read and write the
        // same fields in the same order, or later fields in the buffer are misread.
        CHANNEL.registerMessage(0, BeaconKeyPacket::class.java, { packet, buf -> packet.encode(buf) }, { BeaconKeyPacket.decode(it) }, { msg, ctx -> BeaconKeyPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(1, BeaconThrowPacket::class.java, { packet, buf -> packet.encode(buf) }, { BeaconThrowPacket.decode(it) }, { msg, ctx -> BeaconThrowPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        // The first PLAY_TO_CLIENT entry, so its handler runs on the client after the server sends
        // it.
        CHANNEL.registerMessage(2, BeaconFailurePacket::class.java, { packet, buf -> packet.encode(buf) }, { BeaconFailurePacket.decode(it) }, { msg, ctx -> BeaconFailurePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(3, HmgInputPacket::class.java, { packet, buf -> packet.encode(buf) }, { HmgInputPacket.decode(it) }, { msg, ctx -> HmgInputPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(4, MarkRequestPacket::class.java, { packet, buf -> packet.encode(buf) }, { MarkRequestPacket.decode(it) }, { msg, ctx -> MarkRequestPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(5, MarkSnapshotPacket::class.java, { packet, buf -> packet.encode(buf) }, { MarkSnapshotPacket.decode(it) }, { msg, ctx -> MarkSnapshotPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(6, MarkFeedbackPacket::class.java, { packet, buf -> packet.encode(buf) }, { MarkFeedbackPacket.decode(it) }, { msg, ctx -> MarkFeedbackPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(7, MarkEnabledPacket::class.java, { packet, buf -> packet.encode(buf) }, { MarkEnabledPacket.decode(it) }, { msg, ctx -> MarkEnabledPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(8, DropPreparePacket::class.java, { packet, buf -> packet.encode(buf) }, { DropPreparePacket.decode(it) }, { msg, ctx -> DropPreparePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(9, DropReadyPacket::class.java, { packet, buf -> packet.encode(buf) }, { DropReadyPacket.decode(it) }, { msg, ctx -> DropReadyPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(10, DropCancelPacket::class.java, { packet, buf -> packet.encode(buf) }, { DropCancelPacket.decode(it) }, { msg, ctx -> DropCancelPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(11, DropSteerPacket::class.java, { packet, buf -> packet.encode(buf) }, { DropSteerPacket.decode(it) }, { msg, ctx -> DropSteerPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(12, CooldownSnapshotPacket::class.java, { packet, buf -> packet.encode(buf) }, { CooldownSnapshotPacket.decode(it) }, { msg, ctx -> CooldownSnapshotPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        // Id 14 is bound before 13, and 13 follows on the next line. Only the id number, not the
        // call order, decides the match on the receiving side.
        CHANNEL.registerMessage(14, DestroyerMenuPacket::class.java, { p, b -> p.encode(b) }, { DestroyerMenuPacket.decode(it) }, { msg, ctx -> DestroyerMenuPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(13, DestroyerSnapshotPacket::class.java, { p, b -> p.encode(b) }, { DestroyerSnapshotPacket.decode(it) }, { msg, ctx -> DestroyerSnapshotPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(15, AutoRetractRequestPacket::class.java, { p, b -> p.encode(b) }, { AutoRetractRequestPacket.decode(it) }, { msg, ctx -> AutoRetractRequestPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(16, AutoRetractStatePacket::class.java, { p, b -> p.encode(b) }, { AutoRetractStatePacket.decode(it) }, { msg, ctx -> AutoRetractStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(17, DestroyerWarpPacket::class.java, { p, b -> p.encode(b) }, { DestroyerWarpPacket.decode(it) }, { msg, ctx -> DestroyerWarpPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(18, DestroyerFirePacket::class.java, { p, b -> p.encode(b) }, { DestroyerFirePacket.decode(it) }, { msg, ctx -> DestroyerFirePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(19, InfiniteAmmoRequestPacket::class.java, { p, b -> p.encode(b) }, { InfiniteAmmoRequestPacket.decode(it) }, { msg, ctx -> InfiniteAmmoRequestPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(20, InfiniteAmmoStatePacket::class.java, { p, b -> p.encode(b) }, { InfiniteAmmoStatePacket.decode(it) }, { msg, ctx -> InfiniteAmmoStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(21, ExplosionBlockDamageRequestPacket::class.java, { p, b -> p.encode(b) }, { ExplosionBlockDamageRequestPacket.decode(it) }, { msg, ctx -> ExplosionBlockDamageRequestPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(22, ExplosionBlockDamageStatePacket::class.java, { p, b -> p.encode(b) }, { ExplosionBlockDamageStatePacket.decode(it) }, { msg, ctx -> ExplosionBlockDamageStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        // Ids jump from 22 to 24 here, and nothing in this method uses 23.
        CHANNEL.registerMessage(24, EquipmentTerminalInputPacket::class.java, { p, b -> p.encode(b) }, { EquipmentTerminalInputPacket.decode(it) }, { msg, ctx -> EquipmentTerminalInputPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(25, EquipmentTerminalStatePacket::class.java, { p, b -> p.encode(b) }, { EquipmentTerminalStatePacket.decode(it) }, { msg, ctx -> EquipmentTerminalStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        // Id 27 is bound before 26 on the next line, which is harmless for the same reason as ids
        // 14 and 13.
        CHANNEL.registerMessage(27, TacticalTerminalActionPacket::class.java, { p, b -> p.encode(b) }, { TacticalTerminalActionPacket.decode(it) }, { msg, ctx -> TacticalTerminalActionPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(26, TacticalTerminalOpenPacket::class.java, { p, b -> p.encode(b) }, { TacticalTerminalOpenPacket.decode(it) }, { msg, ctx -> TacticalTerminalOpenPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(28, TacticalTerminalResultPacket::class.java, { p, b -> p.encode(b) }, { TacticalTerminalResultPacket.decode(it) }, { msg, ctx -> TacticalTerminalResultPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(29, BackpackInteractPacket::class.java, { p, b -> p.encode(b) }, { BackpackInteractPacket.decode(it) }, { msg, ctx -> BackpackInteractPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        // Ids 32, 31 and 30 are bound in descending order on these lines, and then registration
        // jumps to 38.
        CHANNEL.registerMessage(32, BeaconSlotStatePacket::class.java, { p, b -> p.encode(b) }, { BeaconSlotStatePacket.decode(it) }, { msg, ctx -> BeaconSlotStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(31, BeaconQuickSlotPacket::class.java, { p, b -> p.encode(b) }, { BeaconQuickSlotPacket.decode(it) }, { m, c -> BeaconQuickSlotPacket.handle(m, c) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        // Carries no payload: nothing is written and the singleton is returned on decode
        CHANNEL.registerMessage(30, OpenSampleContainerPacket::class.java, { _, _ -> }, { OpenSampleContainerPacket }, { _, c -> OpenSampleContainerPacket.handle(c) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        // The next id after 32 bound on the channel is 38; 33 and 37 stay unused, and 34 to 36
        // come later.
        CHANNEL.registerMessage(38, WarpPackBurstPacket::class.java, { p, b -> p.encode(b) }, { WarpPackBurstPacket.decode(it) }, { msg, ctx -> WarpPackBurstPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        // The same six arguments as the one-line calls, only spread over several lines.
        CHANNEL.registerMessage(
            39,
            HellbombBlastPacket::class.java,
            { p, b -> p.encode(b) },
            { HellbombBlastPacket.decode(it) },
            { msg, ctx -> HellbombBlastPacket.handle(msg, ctx) },
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        )
        CHANNEL.registerMessage(40, C4ActionPacket::class.java, { p, b -> p.encode(b) }, { C4ActionPacket.decode(it) }, { msg, ctx -> C4ActionPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(41, C4StatePacket::class.java, { p, b -> p.encode(b) }, { C4StatePacket.decode(it) }, { msg, ctx -> C4StatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(42, C4RackStatePacket::class.java, { p, b -> p.encode(b) }, { C4RackStatePacket.decode(it) }, { msg, ctx -> C4RackStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        // Ids 36, 35 and 34 are bound after 42 here, in descending order, which the channel
        // accepts because only the number is matched.
        CHANNEL.registerMessage(36, HoverPackStatePacket::class.java, { p, b -> p.encode(b) }, { HoverPackStatePacket.decode(it) }, { msg, ctx -> HoverPackStatePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        CHANNEL.registerMessage(35, HoverPackInputPacket::class.java, { p, b -> p.encode(b) }, { HoverPackInputPacket.decode(it) }, { msg, ctx -> HoverPackInputPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))
        CHANNEL.registerMessage(34, JumpPackThrustPacket::class.java, { p, b -> p.encode(b) }, { JumpPackThrustPacket.decode(it) }, { msg, ctx -> JumpPackThrustPacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_CLIENT))
        // Id 43 is the highest bound here, so an added message needs an id not yet listed in this
        // method.
        CHANNEL.registerMessage(43, SiloFirePacket::class.java, { p, b -> p.encode(b) }, { SiloFirePacket.decode(it) }, { msg, ctx -> SiloFirePacket.handle(msg, ctx) }, Optional.of(NetworkDirection.PLAY_TO_SERVER))

        // The lambda's typed parameter is what tells addListener which event to deliver.
        // PlayerTickEvent fires at the start and end of every tick on both logical sides, so
        // without the check below observeHands would run up to four times per player tick.
        MinecraftForge.EVENT_BUS.addListener { event: TickEvent.PlayerTickEvent ->
            val player = event.player
            // Keeps only the START phase and only server-side players, so each online player is
            // passed to BeaconInput.observeHands once per server tick, before the rest of that
            // player's tick runs.
            if (event.phase == TickEvent.Phase.START && player is ServerPlayer) BeaconInput.observeHands(player)
        }
        // Runs for every player that logs out and passes a value read from that player's entity
        // straight to BeaconInput.logout. Because it is added inside register(), a second call to
        // register() would deliver each logout twice.
        MinecraftForge.EVENT_BUS.addListener { event: PlayerEvent.PlayerLoggedOutEvent -> BeaconInput.logout(event.entity.m_20148_()) }
    }
}
