/*
 * The C-4 messages: the client's throw or detonate request (with the tick lengths of its throw,
 * recover and reload clips), the server's answer with the animation and loadout state, and the
 * rack count of one wearer for every client that draws that pack.
 */
package com.example.sbwhelldiver.network

import com.example.sbwhelldiver.client.C4Visual
import com.example.sbwhelldiver.item.C4Loadout
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.fml.DistExecutor
import net.minecraftforge.network.NetworkEvent

/**
 * This is the client-to-server request. detonate chooses the branch in handle. The three tick
 * counts only matter for a throw, and they default to 0 so a detonate request can leave them out.
 */
data class C4ActionPacket(val detonate: Boolean, val throwTicks: Int = 0, val recoverTicks: Int = 0, val reloadTicks: Int = 0) {
    /**
     * Fields are written in constructor order. decode must read them back in the same order and
     * with the same widths: one boolean, then three VarInts.
     */
    fun encode(buf: FriendlyByteBuf) {
        buf.writeBoolean(detonate)
        buf.writeVarInt(throwTicks)
        buf.writeVarInt(recoverTicks)
        buf.writeVarInt(reloadTicks)
    }

    companion object {
        fun decode(buf: FriendlyByteBuf) = C4ActionPacket(buf.readBoolean(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt())

        fun handle(packet: C4ActionPacket, supplier: Supplier<NetworkEvent.Context>) {
            val ctx = supplier.get()
            // The work is queued onto the main thread rather than run on the network thread, so
            // C4Loadout acts in step with the game ticks.
            ctx.enqueueWork {
                // When the context has no sending player, the packet is dropped and nothing
                // happens.
                val player = ctx.sender ?: return@enqueueWork
                if (packet.detonate) C4Loadout.detonate(player) else C4Loadout.throwCharge(player, packet.throwTicks, packet.recoverTicks, packet.reloadTicks)
            }
            // The packet is marked handled at once, before the queued work has run.
            ctx.packetHandled = true
        }
    }
}

/** animation is an Action ordinal, or -2 for a state-only update. */
data class C4StatePacket(val animation: Int, val slot: Int, val duration: Int, val chamber: Int, val rack: Int) {
    /**
     * animation and slot are written as fixed ints, since they are the fields here that carry
     * negative values such as -2 or a slot of -1. duration, chamber and rack are VarInts. decode
     * reads the five values back in this order.
     */
    fun encode(buf: FriendlyByteBuf) {
        buf.writeInt(animation)
        buf.writeInt(slot)
        buf.writeVarInt(duration)
        buf.writeVarInt(chamber)
        buf.writeVarInt(rack)
    }

    companion object {
        fun decode(buf: FriendlyByteBuf) = C4StatePacket(buf.readInt(), buf.readInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt())

        fun handle(packet: C4StatePacket, supplier: Supplier<NetworkEvent.Context>) {
            val ctx = supplier.get()
            // DistExecutor runs C4Visual only on the physical client, so a dedicated server never
            // touches the client class. The call is still queued onto the main thread first.
            ctx.enqueueWork { DistExecutor.unsafeRunWhenOn(Dist.CLIENT) { Runnable { C4Visual.receive(packet) } } }
            ctx.packetHandled = true
        }
    }
}

/**
 * Carries one wearer's rack count, keyed by entity id. C4Visual.receiveRackState uses it so the
 * pack drawn on that player shows this count instead of the stack's own charges.
 */
data class C4RackStatePacket(val playerId: Int, val count: Int) {
    fun encode(buf: FriendlyByteBuf) {
        buf.writeVarInt(playerId)
        buf.writeVarInt(count)
    }

    companion object {
        /**
         * Reads the two VarInts in the order encode writes them.
         */
        fun decode(buf: FriendlyByteBuf) = C4RackStatePacket(buf.readVarInt(), buf.readVarInt())

        fun handle(packet: C4RackStatePacket, supplier: Supplier<NetworkEvent.Context>) {
            val ctx = supplier.get()
            // Uses the same client-only, main-thread dispatch as C4StatePacket.handle.
            ctx.enqueueWork { DistExecutor.unsafeRunWhenOn(Dist.CLIENT) { Runnable { C4Visual.receiveRackState(packet) } } }
            ctx.packetHandled = true
        }
    }
}
