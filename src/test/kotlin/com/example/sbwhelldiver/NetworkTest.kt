/*
 * Tests the mod's network layer through ExampleHost. It checks how many messages the channel
 * registers, the BeaconInput tick and logout hooks, encode/decode round trips, and the server's
 * C-4 throw, detonate, recover and reload flow as driven by client packets. c4States filters
 * everything the channel has sent down to C4StatePacket, so tests compare slices taken before and
 * after an action.
 */
package com.example.sbwhelldiver

import com.atsuishio.superbwarfare.network.message.receive.ClientIndicatorMessage
import com.atsuishio.superbwarfare.tools.MinecraftUtil
import com.example.sbwhelldiver.entity.C4ChargeEntity
import com.example.sbwhelldiver.example.ExampleHost
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.item.C4Backpack
import com.example.sbwhelldiver.item.C4Loadout
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.network.C4ActionPacket
import com.example.sbwhelldiver.network.C4RackStatePacket
import com.example.sbwhelldiver.network.C4StatePacket
import com.example.sbwhelldiver.network.HellbombBlastPacket
import com.example.sbwhelldiver.network.SiloFirePacket
import com.example.sbwhelldiver.stratagem.BeaconInput
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.player.PlayerEvent
import top.theillusivec4.curios.api.CuriosApi
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class NetworkTest {
    private val host = ExampleHost {}
    private val player = host.player
    private fun c4States() = BeaconNetwork.CHANNEL.sent.map { it.message() }.filterIsInstance<C4StatePacket>()

    @Test
    fun `register binds every id once and feeds the hands and logouts to BeaconInput`() {
        // The channel registers 44 - 3 = 41 message types.
        assertEquals(44 - 3, BeaconNetwork.CHANNEL.registeredCount())
        player.setMainHandItem(ItemStack(ModItems.BEACON.get()))
        // One tick records the main-hand beacon in BeaconInput. The logout event then removes the
        // entry, so hands returns null.
        host.run("tick 1")
        assertEquals(ModItems.BEACON.get(), BeaconInput.hands(player.uuid)!!.first.item)
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedOutEvent(player))
        assertNull(BeaconInput.hands(player.uuid))
    }

    @Test
    fun `each message decodes to the fields it was encoded with`() {
        // Encodes message into a fresh buffer and decodes it back. The equality check compares
        // field by field for data classes such as the C-4 packets.
        fun <M> roundTrip(message: M, encode: M.(FriendlyByteBuf) -> Unit, decode: (FriendlyByteBuf) -> M) =
            assertEquals(message, decode(FriendlyByteBuf().also { message.encode(it) }))
        roundTrip(C4ActionPacket(false, 25, 15, 20), C4ActionPacket::encode, C4ActionPacket::decode)
        // The slot of -1 exercises the fixed-int field that carries negative values.
        roundTrip(C4StatePacket(2, -1, 300, 1, 4), C4StatePacket::encode, C4StatePacket::decode)
        roundTrip(C4RackStatePacket(7, 3), C4RackStatePacket::encode, C4RackStatePacket::decode)
        roundTrip(SiloFirePacket(true), SiloFirePacket::encode, SiloFirePacket::decode)
        // A negative infinite double passes through the round trip unchanged.
        roundTrip(HellbombBlastPacket(Vec3(1.5, 64.0, -2.0), Double.NEGATIVE_INFINITY, HellbombBlastPacket.Variant.EAGLE_500KG),
            HellbombBlastPacket::encode, HellbombBlastPacket::decode)
    }

    @Test
    fun `a thrown charge hurts a mob when detonated and the owner hears the hit`() {
        host.run("give c4_backpack back")
        host.run("summon zombie 0 64 -4")
        // last() relies on the zombie being the most recently added entity.
        val zombie = host.level.entities().last() as LivingEntity
        val sent = MinecraftUtil.SENT.size
        host.run("aim 180 0")
        host.run("key c4_throw")
        // Ten ticks let the thrown charge stick before the detonate key is pressed.
        host.run("tick 10")
        assertTrue(host.level.entities().filterIsInstance<C4ChargeEntity>().single().stuck)
        host.run("key c4_detonate")
        assertTrue(zombie.health < 20f)
        assertTrue(host.level.entities().none { it is C4ChargeEntity })
        // Only messages sent since the start of the test are checked for a ClientIndicatorMessage
        // addressed to the owner.
        assertTrue(MinecraftUtil.SENT.drop(sent).any { it.player() === player && it.message() is ClientIndicatorMessage })
    }

    @Test
    fun `the pack put on sends its state once, and after a throw the server recovers and reloads on the sent timings and refuses throws meanwhile`() {
        val worn = c4States().size
        host.run("give c4_backpack back")
        host.run("tick 2")
        // Wearing the pack sends a single state-only update (-2) with the selected hotbar slot,
        // duration 0, one charge chambered and a full rack.
        assertEquals(listOf(C4StatePacket(-2, player.inventory.selected, 0, 1, C4Backpack.MAX_CHARGES)), c4States().drop(worn))
        assertEquals(1, C4Loadout.clientChamber(host.localPlayer))
        val pack = CuriosApi.getCuriosInventory(player).orElse(null)!!.getStacksHandler("back").orElse(null)!!.stacks.getStackInSlot(0)
        val before = c4States().size
        BeaconNetwork.CHANNEL.sendToServer(C4ActionPacket(false, 4, 3, 5))
        // The second identical request arrives while the first throw is still in progress and is
        // refused, so only one charge exists.
        BeaconNetwork.CHANNEL.sendToServer(C4ActionPacket(false, 4, 3, 5))
        assertEquals(1, host.level.entities().count { it is C4ChargeEntity })
        host.run("tick 20")
        val states = c4States().drop(before)
        // The server replays the client's timings: throw for 4 ticks, recover for 3, reload for 5,
        // then a state-only update. The chamber reads 0 until that last update.
        assertEquals(listOf(C4Loadout.Action.THROW.ordinal to 4, C4Loadout.Action.RECOVER.ordinal to 3, C4Loadout.Action.RELOAD.ordinal to 5, -2 to 0),
            states.map { it.animation to it.duration })
        assertEquals(listOf(0, 0, 0, 1), states.map { it.chamber })
        // The throw used up one charge from the pack.
        assertEquals(C4Backpack.MAX_CHARGES - 1, C4Backpack.charges(pack))

        C4Backpack.setCharges(pack, 0)
        // With the rack empty, this throw still fires the chambered charge, making two charges in
        // the level. The reload then finds nothing, so the next request is refused and the chamber
        // stays 0.
        BeaconNetwork.CHANNEL.sendToServer(C4ActionPacket(false, 4, 3, 5))
        host.run("tick 20")
        BeaconNetwork.CHANNEL.sendToServer(C4ActionPacket(false, 4, 3, 5))
        assertEquals(2, host.level.entities().count { it is C4ChargeEntity })
        assertEquals(0, c4States().last().chamber)
    }
}
