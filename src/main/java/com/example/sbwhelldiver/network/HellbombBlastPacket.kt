/*
 * Sends a blast's origin, ground height and variant from the server to nearby clients. The message
 * is encoded as four doubles and one byte, sent to each in-range player, and handed to the
 * client-side visual.
 */
package com.example.sbwhelldiver.network

import com.example.sbwhelldiver.client.HellbombBlastVisual
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.phys.Vec3
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.fml.DistExecutor
import net.minecraftforge.network.NetworkEvent
import net.minecraftforge.network.PacketDistributor

data class HellbombBlastPacket(
    val origin: Vec3,
    val groundY: Double,
    val variant: Variant
) {
    enum class Variant { FIXED_HELLBOMB, PORTABLE_HELLBOMB, EAGLE_500KG, SOLO_SILO }

    fun encode(buf: FriendlyByteBuf) {
        buf.writeDouble(origin.x)
        buf.writeDouble(origin.y)
        buf.writeDouble(origin.z)
        buf.writeDouble(groundY)
        // The variant travels as its ordinal, and decode reads Variant.entries by the same index,
        // so the enum order must match on both sides.
        buf.writeByte(variant.ordinal)
    }

    fun send(level: ServerLevel) {
        // Squared distance: players within 160 blocks receive the blast
        val limit = 25600.0
        // Range is measured from origin, and each qualifying player gets a separate send.
        for (player in level.players()) if (player.distanceToSqr(origin) <= limit) BeaconNetwork.CHANNEL.send(PacketDistributor.PLAYER.with { player }, this)
    }

    companion object {
        fun decode(buf: FriendlyByteBuf) = HellbombBlastPacket(
            Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readDouble(), Variant.entries[buf.readUnsignedByte().toInt()]
        )

        fun handle(message: HellbombBlastPacket, supplier: Supplier<NetworkEvent.Context>) {
            val ctx = supplier.get()
            // The visual runs on the main thread and only on a client dist.
            ctx.enqueueWork { DistExecutor.unsafeRunWhenOn(Dist.CLIENT) { Runnable { HellbombBlastVisual.receive(message) } } }
            ctx.packetHandled = true
        }
    }
}
