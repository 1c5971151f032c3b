/*
 * Client-to-server fire-key message with one boolean; a release ends silo guidance for its sender.
 */
package com.example.sbwhelldiver.network

import com.example.sbwhelldiver.item.SiloDesignatorItem
import java.util.function.Supplier
import net.minecraft.network.FriendlyByteBuf
import net.minecraftforge.network.NetworkEvent

data class SiloFirePacket(val pressed: Boolean) {
    fun encode(buffer: FriendlyByteBuf) { buffer.writeBoolean(pressed) }

    companion object {
        fun decode(buffer: FriendlyByteBuf) = SiloFirePacket(buffer.readBoolean())
        fun handle(packet: SiloFirePacket, supplier: Supplier<NetworkEvent.Context>) {
            val ctx = supplier.get()
            // A press does nothing here; a release runs on the server thread and is skipped when
            // there is no sender.
            if (!packet.pressed) ctx.enqueueWork { ctx.sender?.let { SiloDesignatorItem.stopGuiding(it) } }
            ctx.packetHandled = true
        }
    }
}
