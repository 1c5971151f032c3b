/*
 * Keeps a short list of blast bursts for the current client level and draws each one every frame
 * as camera-facing glow and flame quads, plus a ground wave and ground flash. add turns a blast
 * packet into a Burst, using the variant to set its size, lobe count and ground-flash radius, and
 * drops expired or surplus entries. render runs only at the after-particles stage and outside
 * shader shadow passes. It expires old bursts, sorts the rest from far to near, writes their quads
 * into the one shared buffer source and finishes that buffer once at the end. selectLevel empties
 * the list whenever the level in use changes, and the level is held only through a weak reference.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.network.HellbombBlastPacket
import com.mojang.blaze3d.vertex.BufferBuilder
import java.lang.ref.WeakReference
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.phys.Vec3
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.RenderLevelStageEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import org.joml.Vector3f

@Mod.EventBusSubscriber(
    modid = "sbw_helldiver",
    bus = Mod.EventBusSubscriber.Bus.FORGE,
    value = [Dist.CLIENT],
)
object HellbombFlashVisual {
    /**
     * Lifetime in ticks: add and render both remove a burst once the current tick minus its start
     * reaches this.
     */
    private const val MAX_AGE = 29
    private val flash = RenderType.m_234338_(texture("blast_glow", "particle"))
    private val flame = RenderType.m_234338_(texture("blast_fire"))
    private val wave = RenderType.m_234338_(texture("blast_wave"))
    /**
     * One buffer source serves every quad in a frame, and render finishes it once after all bursts
     * are drawn.
     */
    private val buffers = MultiBufferSource.m_109898_(BufferBuilder(4096))
    /**
     * Compared by identity in selectLevel, so any change of level, including to null, clears the
     * bursts.
     */
    private var level: WeakReference<ClientLevel>? = null
    /**
     * Bursts are kept in the order they were added, so index 0 is the oldest, which the cap in add
     * relies on.
     */
    private val bursts = ArrayList<Burst>()

    fun add(world: ClientLevel, packet: HellbombBlastPacket, random: Random) {
        selectLevel(world)
        val scale = when (packet.variant) {
            HellbombBlastPacket.Variant.SOLO_SILO -> .46
            HellbombBlastPacket.Variant.EAGLE_500KG -> .74
            else -> 1.0
        }
        // Only treat the ground as the floor when the blast happened close above it.
        val floor = packet.groundY.takeIf { packet.origin.f_82480_ - it in -.15..4.0 }
        // The centre sits above the higher of origin and floor, for example origin y 64.5, floor
        // 63 and scale .74 give 64.5 + 1.221 = 65.721.
        val center = Vec3(
            packet.origin.f_82479_,
            max(packet.origin.f_82480_, floor ?: packet.origin.f_82480_) + 1.65 * scale,
            packet.origin.f_82481_,
        )
        val count = when (packet.variant) {
            HellbombBlastPacket.Variant.SOLO_SILO -> 7
            HellbombBlastPacket.Variant.EAGLE_500KG -> 9
            else -> 13
        }
        // Fire lobes are spread evenly around the centre with a random jitter.
        val lobes = List(count) {
            // With 7 lobes, index 2 and jitter .5 give an angle of 2π·2.5/7 ≈ 2.24 rad, so each
            // lobe stays inside its own seventh of the circle, and its start is delayed by 0 to 4
            // ticks.
            Lobe(
                Math.PI * 2.0 * (it + random.nextDouble()) / count,
                random.nextDouble(.35, .80),
                random.nextDouble(.17, .46),
                random.nextDouble(1.65, 3.05),
                random.nextFloat() * 4f,
            )
        }
        // Expiring first means the cap below only ever removes a live burst, keeping at most 16.
        bursts.removeIf { world.m_46467_() - it.start >= MAX_AGE }
        if (bursts.size >= 16) bursts.removeAt(0)
        val radius = when (packet.variant) {
            HellbombBlastPacket.Variant.SOLO_SILO -> 13
            HellbombBlastPacket.Variant.EAGLE_500KG -> 28
            else -> 36
        }
        // A Solo silo blast with no floor nearby gets no ground flash, while other blasts use the
        // floor or, failing that, the origin height.
        val groundFlash = if (packet.variant == HellbombBlastPacket.Variant.SOLO_SILO && floor == null)
            null
        else
            HellbombGroundFlash.capture(world, packet.origin, floor ?: packet.origin.f_82480_, radius)
        bursts.add(Burst(center, floor, scale, world.m_46467_(), lobes, groundFlash))
    }

    private fun texture(name: String, folder: String = "effect") =
        ResourceLocation("sbw_helldiver", "textures/$folder/$name.png")

    private fun selectLevel(world: ClientLevel?) {
        if (world === level?.get()) return
        bursts.clear()
        level = world?.let(::WeakReference)
    }

    @SubscribeEvent
    fun render(event: RenderLevelStageEvent) {
        if (event.stage != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ShaderPackCompat.shadowPass()) return
        val world = Minecraft.m_91087_().f_91073_
        selectLevel(world)
        if (world == null || bursts.isEmpty()) return
        // Expiry also happens here because no packet may arrive to trigger the pass in add.
        bursts.removeIf { world.m_46467_() - it.start >= MAX_AGE }
        if (bursts.isEmpty()) return
        val partial = event.partialTick
        val eye = event.camera.m_90583_()
        // The camera rotation supplies the right and up axes used to face every billboard at the
        // viewer.
        val rotation = event.camera.m_253121_()
        val rightDir = rotation.transform(Vector3f(1f, 0f, 0f))
        val right = Vec3(rightDir.x.toDouble(), rightDir.y.toDouble(), rightDir.z.toDouble())
        val upDir = rotation.transform(Vector3f(0f, 1f, 0f))
        val up = Vec3(upDir.x.toDouble(), upDir.y.toDouble(), upDir.z.toDouble())
        // Farthest bursts first so nearer ones are drawn over them.
        for (burst in bursts.sortedWith(Comparator { first, second -> eye.m_82557_(second.center).compareTo(eye.m_82557_(first.center)) })) {
            // Adding the partial tick smooths motion between ticks, and the clamp stops a start
            // tick ahead of the world clock from giving a negative age.
            val age = (world.m_46467_() - burst.start + partial).coerceAtLeast(0f)
            if (age < 9f) burst.groundFlash?.draw(buffers.m_6299_(BlastRenderTypes.GROUND_LIGHT), event.poseStack.m_85850_(), eye, age)
            burst.floor?.takeIf { age in 2f..18f }?.let { floor ->
                val radius = (3.0 + (age - 2f) * 1.5) * burst.scale
                val ground = Vec3(burst.center.f_82479_, floor + .28 + radius * .014, burst.center.f_82481_).m_82546_(eye)
                warpQuad(
                    buffers.m_6299_(wave), event.poseStack.m_85850_(), ground,
                    Vec3(radius, 0.0, 0.0), Vec3(0.0, 0.0, radius),
                    0xFFD09A, .70f * fade(age - 2f, 16f),
                )
            }
            // The burst rises .14·scale blocks per tick of age.
            val center = burst.center.m_82520_(0.0, age * .14 * burst.scale, 0.0)
            val distance = center.m_82554_(eye)
            // Keep the glow core at least 1.4 blocks away from the camera.
            val core = if (distance in .001..1.4) eye.m_82549_(center.m_82546_(eye).m_82490_(1.4 / distance)) else center
            // Draw order is the large glow, then the main flame, then the lobes, then a small
            // bright core on top.
            billboard(right, up, event, eye, flash, core, (12.5 + age * .85) * burst.scale, 0xFFAB5A, .92f * fade(age, 13f))
            // The flame is near-white until tick 7 and fades over 20 ticks starting from tick 4.
            billboard(right, up, event, eye, flame, center, (4.4 + age * .24) * burst.scale, if (age < 7f) 0xFFFAD6 else 0xFFA260, fade((age - 4f).coerceAtLeast(0f), 20f))
            for (lobe in burst.lobes) {
                val elapsed = age - lobe.delay
                if (elapsed < 0f) continue
                val reach = burst.scale * (.95 + lobe.speed * elapsed)
                val point = burst.center.m_82520_(
                    cos(lobe.angle) * reach,
                    (0.4 + elapsed * lobe.lift) * burst.scale,
                    sin(lobe.angle) * reach,
                )
                // Lobes fade in from 1/3 at elapsed 0 to full at elapsed 2 while fading out over
                // 24 ticks.
                val alpha = fade(elapsed, 24f) * ((elapsed + 1f) / 3f).coerceAtMost(1f)
                billboard(right, up, event, eye, flame, point, (lobe.size + elapsed * .07) * burst.scale, 0xFFB76F, alpha, lobe.angle + elapsed * .025)
            }
            billboard(right, up, event, eye, flash, core, (3.9 + .39 * age) * burst.scale, 0xFFF7D8, fade(age, 9f))
        }
        buffers.m_109911_()
    }

    /**
     * At age 6.5 with length 13 the base is .5, which gives .5^1.22 ≈ .43, and ages past the
     * length give 0.
     */
    private fun fade(age: Float, length: Float) =
        (1f - age / length).coerceIn(0f, 1f).pow(1.22f)

    private fun billboard(
        right: Vec3,
        up: Vec3,
        event: RenderLevelStageEvent,
        eye: Vec3,
        type: RenderType,
        at: Vec3,
        size: Double,
        color: Int,
        opacity: Float,
        angle: Double = 0.0,
    ) {
        // Nearly invisible quads are skipped without writing any vertices.
        if (opacity <= .015f) return
        // Rotates the axes by angle within the view plane, so an angle of 0 gives right·size and
        // up·size.
        val horizontal =
            right.m_82490_(cos(angle) * size).m_82549_(up.m_82490_(sin(angle) * size))
        val vertical =
            up.m_82490_(cos(angle) * size).m_82546_(right.m_82490_(sin(angle) * size))
        warpQuad(
            buffers.m_6299_(type), event.poseStack.m_85850_(), at.m_82546_(eye),
            horizontal, vertical, color, opacity,
        )
    }

    private data class Burst(
        val center: Vec3,
        val floor: Double?,
        val scale: Double,
        val start: Long,
        val lobes: List<Lobe>,
        val groundFlash: HellbombGroundFlash?,
    )
    private data class Lobe(
        val angle: Double,
        val speed: Double,
        val lift: Double,
        val size: Double,
        val delay: Float,
    )
}
