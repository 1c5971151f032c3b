/*
 * The channel's messages that carry no fields in this part of the mod: encode writes nothing,
 * decode makes a new one and handle only marks it handled. OpenSampleContainerPacket is a singleton.
 */
package com.example.sbwhelldiver.network

import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.network.NetworkEvent

/**
 * This is the base for every message class below. It has no fields and no abstract members, so a
 * message of this kind is told apart only by the channel id it is registered under.
 */
abstract class FieldlessPacket {
    /**
     * buf is left untouched. This is why FieldlessCodec.decode can read nothing back without the
     * two sides drifting apart.
     */
    fun encode(buf: FriendlyByteBuf) {}
}

/**
 * Each fieldless class uses this as its companion object, so decode and handle can be referenced
 * through the class name, as in BeaconKeyPacket.decode or BeaconKeyPacket::handle. This matches
 * the companion functions of the C-4 packets. create supplies the instance that decode returns.
 */
open class FieldlessCodec<T>(private val create: () -> T) {
    /**
     * Each call builds a new instance through create. Because these are plain classes rather than
     * data classes, two decoded messages compare equal only if they are the same object, which is
     * never the case here.
     */
    fun decode(buf: FriendlyByteBuf): T = create()
    /**
     * The type parameter T ties handle's packet argument to the class whose companion this is, so
     * a codec cannot be handed another message type.
     */
    fun handle(packet: T, supplier: Supplier<NetworkEvent.Context>) {
        supplier.get().packetHandled = true
    }
}

/**
 * This one is a singleton with only a handle function. It takes the context but no packet
 * argument, and it has no encode or decode of its own.
 */
object OpenSampleContainerPacket {
    fun handle(supplier: Supplier<NetworkEvent.Context>) {
        supplier.get().packetHandled = true
    }
}

/**
 * Each line below pairs FieldlessPacket with a companion FieldlessCodec built from that class's
 * own constructor reference. As a result, decode always returns a fresh instance of exactly that
 * class.
 */
class BeaconKeyPacket : FieldlessPacket() { companion object : FieldlessCodec<BeaconKeyPacket>(::BeaconKeyPacket) }
class BeaconThrowPacket : FieldlessPacket() { companion object : FieldlessCodec<BeaconThrowPacket>(::BeaconThrowPacket) }
class BeaconFailurePacket : FieldlessPacket() { companion object : FieldlessCodec<BeaconFailurePacket>(::BeaconFailurePacket) }
class HmgInputPacket : FieldlessPacket() { companion object : FieldlessCodec<HmgInputPacket>(::HmgInputPacket) }
class MarkRequestPacket : FieldlessPacket() { companion object : FieldlessCodec<MarkRequestPacket>(::MarkRequestPacket) }
class MarkSnapshotPacket : FieldlessPacket() { companion object : FieldlessCodec<MarkSnapshotPacket>(::MarkSnapshotPacket) }
class MarkFeedbackPacket : FieldlessPacket() { companion object : FieldlessCodec<MarkFeedbackPacket>(::MarkFeedbackPacket) }
class MarkEnabledPacket : FieldlessPacket() { companion object : FieldlessCodec<MarkEnabledPacket>(::MarkEnabledPacket) }
class DropPreparePacket : FieldlessPacket() { companion object : FieldlessCodec<DropPreparePacket>(::DropPreparePacket) }
class DropReadyPacket : FieldlessPacket() { companion object : FieldlessCodec<DropReadyPacket>(::DropReadyPacket) }
class DropCancelPacket : FieldlessPacket() { companion object : FieldlessCodec<DropCancelPacket>(::DropCancelPacket) }
class DropSteerPacket : FieldlessPacket() { companion object : FieldlessCodec<DropSteerPacket>(::DropSteerPacket) }
class CooldownSnapshotPacket : FieldlessPacket() { companion object : FieldlessCodec<CooldownSnapshotPacket>(::CooldownSnapshotPacket) }
class DestroyerMenuPacket : FieldlessPacket() { companion object : FieldlessCodec<DestroyerMenuPacket>(::DestroyerMenuPacket) }
class DestroyerSnapshotPacket : FieldlessPacket() { companion object : FieldlessCodec<DestroyerSnapshotPacket>(::DestroyerSnapshotPacket) }
class AutoRetractRequestPacket : FieldlessPacket() { companion object : FieldlessCodec<AutoRetractRequestPacket>(::AutoRetractRequestPacket) }
class AutoRetractStatePacket : FieldlessPacket() { companion object : FieldlessCodec<AutoRetractStatePacket>(::AutoRetractStatePacket) }
class DestroyerWarpPacket : FieldlessPacket() { companion object : FieldlessCodec<DestroyerWarpPacket>(::DestroyerWarpPacket) }
class DestroyerFirePacket : FieldlessPacket() { companion object : FieldlessCodec<DestroyerFirePacket>(::DestroyerFirePacket) }
class InfiniteAmmoRequestPacket : FieldlessPacket() { companion object : FieldlessCodec<InfiniteAmmoRequestPacket>(::InfiniteAmmoRequestPacket) }
class InfiniteAmmoStatePacket : FieldlessPacket() { companion object : FieldlessCodec<InfiniteAmmoStatePacket>(::InfiniteAmmoStatePacket) }
class ExplosionBlockDamageRequestPacket : FieldlessPacket() { companion object : FieldlessCodec<ExplosionBlockDamageRequestPacket>(::ExplosionBlockDamageRequestPacket) }
class ExplosionBlockDamageStatePacket : FieldlessPacket() { companion object : FieldlessCodec<ExplosionBlockDamageStatePacket>(::ExplosionBlockDamageStatePacket) }
class EquipmentTerminalInputPacket : FieldlessPacket() { companion object : FieldlessCodec<EquipmentTerminalInputPacket>(::EquipmentTerminalInputPacket) }
class EquipmentTerminalStatePacket : FieldlessPacket() { companion object : FieldlessCodec<EquipmentTerminalStatePacket>(::EquipmentTerminalStatePacket) }
class TacticalTerminalActionPacket : FieldlessPacket() { companion object : FieldlessCodec<TacticalTerminalActionPacket>(::TacticalTerminalActionPacket) }
class TacticalTerminalOpenPacket : FieldlessPacket() { companion object : FieldlessCodec<TacticalTerminalOpenPacket>(::TacticalTerminalOpenPacket) }
class TacticalTerminalResultPacket : FieldlessPacket() { companion object : FieldlessCodec<TacticalTerminalResultPacket>(::TacticalTerminalResultPacket) }
class BackpackInteractPacket : FieldlessPacket() { companion object : FieldlessCodec<BackpackInteractPacket>(::BackpackInteractPacket) }
class BeaconSlotStatePacket : FieldlessPacket() { companion object : FieldlessCodec<BeaconSlotStatePacket>(::BeaconSlotStatePacket) }
class BeaconQuickSlotPacket : FieldlessPacket() { companion object : FieldlessCodec<BeaconQuickSlotPacket>(::BeaconQuickSlotPacket) }
class WarpPackBurstPacket : FieldlessPacket() { companion object : FieldlessCodec<WarpPackBurstPacket>(::WarpPackBurstPacket) }
class HoverPackStatePacket : FieldlessPacket() { companion object : FieldlessCodec<HoverPackStatePacket>(::HoverPackStatePacket) }
class HoverPackInputPacket : FieldlessPacket() { companion object : FieldlessCodec<HoverPackInputPacket>(::HoverPackInputPacket) }
class JumpPackThrustPacket : FieldlessPacket() { companion object : FieldlessCodec<JumpPackThrustPacket>(::JumpPackThrustPacket) }
