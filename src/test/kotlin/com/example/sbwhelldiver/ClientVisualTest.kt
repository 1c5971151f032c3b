/*
 * Drives the client side through ExampleHost commands and checks what is heard and drawn. This
 * covers the designator's sounds, reticle and fire packet, the missile's flight sound, the
 * hellbomb blast's sound layers, particles and flash, the C-4 pack's visible charges, and the silo
 * pod renderer's vertex counts and GL state. Most checks read vertex totals from the host's
 * printed render report. The after-test hook turns the shader pack flag off again because the silo
 * pod test switches it on.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.client.C4Visual
import com.example.sbwhelldiver.client.MissileFlightSound
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.example.sbwhelldiver.entity.SiloMissileEntity
import com.example.sbwhelldiver.example.ExampleHost
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.item.BackpackCurios
import com.example.sbwhelldiver.item.C4Backpack
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.network.C4RackStatePacket
import com.example.sbwhelldiver.network.HellbombBlastPacket
import com.example.sbwhelldiver.network.SiloFirePacket
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack
import net.irisshaders.iris.api.v0.IrisApi
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.minecraftforge.network.PacketDistributor
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL11
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ClientVisualTest {
    private val lines = ArrayList<String>()
    private val host = ExampleHost(lines::add)
    private val sounds = Minecraft.getInstance().soundManager
    /**
     * The report lines are cleared first, so the returned copy holds only what these commands
     * printed. The commands run one by one, in order.
     */
    private fun run(vararg commands: String): List<String> { lines.clear(); commands.forEach(host::run); return lines.toList() }
    /**
     * Takes the text between the first ": " and the next space on the single line that mentions
     * what, and parses it as an int. For example, "render level: 120 ..." gives 120. single fails
     * the test if no line, or more than one line, matches.
     */
    private fun vertices(report: List<String>, what: String) = report.single { what in it }.substringAfter(": ").substringBefore(" ").toInt()
    private fun clientSounds() = sounds.played.map { it.sound.location.path }

    @AfterTest
    fun noShaderPack() {
        IrisApi.shaderPack = false
    }

    @Test
    fun `the designator plays its aim sounds, shows the scope reticle and stops firing when a screen opens`() {
        run("give silo_designator hand", "zoom on", "tick 12")
        // Scoped in, the reticle replaces the crosshair.
        assertEquals("render gui: crosshair hidden, 1 blits", run("render").last())
        // Leaving the scope adds the aim-out sound right after aim-in, and these are the last two
        // client sounds.
        run("zoom off", "tick 1")
        assertEquals(listOf("sfx_solo_silo_aim_in", "sfx_solo_silo_aim_out"), clientSounds().takeLast(2))
        assertTrue(vertices(run("render"), "render hands") > 0)
        // Messages sent before the screen opens are skipped by index. Over the three ticks with a
        // screen open, the only message sent is SiloFirePacket(false).
        val sent = BeaconNetwork.CHANNEL.sent.size
        run("screen open", "tick 3")
        assertEquals(listOf<Any>(SiloFirePacket(false)), BeaconNetwork.CHANNEL.sent.drop(sent).map { it.message() })
    }

    @Test
    fun `a missile on the client gets one flight sound that follows it until it is gone`() {
        run("summon silo_missile 0 80 0", "tick 2")
        // single over the flight sounds that are still active shows the missile got exactly one
        // live flight sound.
        val flight = sounds.played.filterIsInstance<MissileFlightSound>().single { it in sounds.active }
        val missile = host.level.entities().filterIsInstance<SiloMissileEntity>().single()
        // The sound's y matches the client copy of the missile, not only the server entity.
        assertEquals(host.client.entities().filterIsInstance<SiloMissileEntity>().single().y, flight.y)
        assertTrue(vertices(run("render"), "silo_missile") > 0)
        run("kill ${missile.id}", "tick 1")
        // One tick after the kill, the flight sound is no longer active.
        assertFalse(flight in sounds.active)
    }

    @Test
    fun `a hellbomb blast packet plays its layers, emits particles and draws a flash that fades`() {
        val particles = host.client.particles.size
        val delayed = sounds.delayed.size
        // The checks that follow run straight after sending, with no ticks in between, so the host
        // delivers the packet to the client at once.
        BeaconNetwork.CHANNEL.send(PacketDistributor.PLAYER.with { host.player },
            HellbombBlastPacket(Vec3(0.0, 64.0, -10.0), 64.0, HellbombBlastPacket.Variant.FIXED_HELLBOMB))
        assertEquals(listOf("sbw_helldiver:sfx_hellbomb_pack_blast", "sbw_helldiver:sfx_hellbomb_pack_blast_close"),
            host.client.sounds.takeLast(2).map { it.id() })
        // Only sounds queued by this packet are compared. Three further layers wait 2, 11 and 26
        // ticks.
        assertEquals(listOf(2, 11, 26), sounds.delayed.drop(delayed).map { it.delay() })
        // At least 22 + 18 + 25 = 65 new particles appear.
        assertTrue(host.client.particles.size - particles >= 22 + 18 + 25)
        assertTrue(vertices(run("render"), "render level") > 0)
        // After thirty ticks the flash draws no vertices.
        assertEquals(0, vertices(run("tick 30", "render"), "render level"))
    }

    @Test
    fun `the c4 pack shows the charges left and the hands show the chambered one`() {
        fun boxes(pack: ItemStack, wearer: Player?): Int {
            val buffers = MultiBufferSource.BufferSource()
            C4Visual.drawPack(pack, PoseStack(), buffers, 0, wearer)
            // Boxes are counted at 24 vertices each, less one box that is not a charge. For
            // example, 168 vertices give 168 / 24 - 1 = 6.
            return buffers.vertexCount() / 24 - 1
        }
        val loose = ItemStack(ModItems.C4_BACKPACK.get())
        assertEquals(6, boxes(loose, null))
        C4Backpack.setCharges(loose, 2)
        assertEquals(2, boxes(loose, null))
        run("give c4_backpack back")
        val worn = BackpackCurios.equipped(host.localPlayer)!!
        // With a wearer, the rack count of 3 from C4RackStatePacket is drawn. The same stack drawn
        // without a wearer still shows all 6.
        BeaconNetwork.CHANNEL.send(PacketDistributor.PLAYER.with { host.player }, C4RackStatePacket(host.player.id, 3))
        assertEquals(3, boxes(worn, host.localPlayer))
        assertEquals(6, boxes(worn, null))

        // The hands hold no charge from the throw until the reload has put one in the chamber.
        val thrown = vertices(run("key c4_throw", "tick 1", "render"), "render hands")
        // After seventy ticks the chambered charge adds one box, 24 vertices, to the hands.
        assertEquals(thrown + 24, vertices(run("tick 70", "render"), "render hands"))
    }

    @Test
    fun `the silo pod renderer draws the opening and the silo with its designator and missile and puts the GL state back`() {
        fun glState(): List<Any> {
            val range = BufferUtils.createDoubleBuffer(2).also { GL11.glGetDoublev(GL11.GL_DEPTH_RANGE, it) }
            val colour = BufferUtils.createByteBuffer(4).also { GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, it) }
            return listOf(GL11.GL_STENCIL_TEST, GL11.GL_CULL_FACE, GL11.GL_DEPTH_TEST, GL11.GL_BLEND).map(GL11::glIsEnabled) +
                listOf(GL11.GL_DEPTH_FUNC, GL11.GL_DEPTH_WRITEMASK, GL11.GL_STENCIL_FUNC, GL11.GL_STENCIL_REF,
                    GL11.GL_STENCIL_VALUE_MASK, GL11.GL_STENCIL_WRITEMASK, GL11.GL_STENCIL_FAIL, GL11.GL_STENCIL_PASS_DEPTH_FAIL,
                    GL11.GL_STENCIL_PASS_DEPTH_PASS, GL11.GL_STENCIL_CLEAR_VALUE).map(GL11::glGetInteger) +
                listOf(range[0], range[1]) + (0..3).map { colour[it] }
        }
        run("summon item_delivery_hellpod 0 64 0 {SoloSilo:1b}", "tick 60")
        // Cull, blend and the stencil function are set away from their defaults before taking the
        // snapshot. A renderer that reset them instead of restoring them would then change the
        // state and fail the equality check below.
        RenderSystem.enableCull()
        RenderSystem.enableBlend()
        GL11.glStencilFunc(GL11.GL_EQUAL, 1, 1)
        val before = glState()
        // Without a shader pack the opening is three stencil-clipped disks of 34 vertices each.
        val ready = vertices(run("render"), "item_delivery_hellpod")
        // Worked: 3 * 34 = 102 opening vertices plus 9 boxes * 24 = 216, giving 318 in all.
        assertEquals(3 * 34 + (4 + 4 + 1) * 24, ready)
        assertEquals(before, glState())
        IrisApi.shaderPack = true
        // With a shader pack, the opening becomes 32 * 4 = 128 vertices, while the 9 boxes stay
        // the same.
        assertEquals(32 * 4 + (4 + 4 + 1) * 24, vertices(run("render"), "item_delivery_hellpod"))
        run("tp 0 64 0.9", "aim 180 45", "use", "tick 1")
        assertTrue(host.level.entities().filterIsInstance<ItemDeliveryHellpodEntity>().single().siloControllerTaken)
        // Once the designator is taken, four fewer boxes are drawn: 128 + 5 * 24 = 248.
        assertEquals(32 * 4 + (4 + 1) * 24, vertices(run("render"), "item_delivery_hellpod"))
    }
}
