/*
 * Turns a blast packet into client-side sound layers, a flash and a burst of particles around the
 * origin, sized by the packet's variant. One Random seeded from the origin and game time feeds the
 * flash and then every particle draw, so the order of draws fixes the pattern. emit scales
 * velocity, size and growth, while offsets from the origin are scaled where each particle is
 * placed.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.init.ModSounds
import com.example.sbwhelldiver.network.HellbombBlastPacket
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.resources.sounds.SimpleSoundInstance
import net.minecraft.sounds.SoundSource
import net.minecraft.util.Mth
import net.minecraft.world.phys.Vec3

object HellbombBlastVisual {
    fun receive(packet: HellbombBlastPacket) {
        val mc = Minecraft.getInstance()
        val world = mc.level ?: return
        val origin = packet.origin
        // A zero delay plays the event at once through the level; any other delay queues a
        // positioned instance on the sound manager for that many ticks.
        fun play(id: String, delay: Int = 0) {
            val sound = ModSounds.EVENTS.getValue("sfx_hellbomb_$id").get()
            if (delay == 0) {
                world.playLocalSound(
                    origin.x,
                    origin.y,
                    origin.z,
                    sound,
                    SoundSource.BLOCKS,
                    1.0f,
                    1.0f,
                    false
                )
            } else {
                mc.soundManager.playDelayed(
                    SimpleSoundInstance(
                        sound,
                        SoundSource.BLOCKS,
                        1.0f,
                        1.0f,
                        world.random,
                        origin.x,
                        origin.y,
                        origin.z
                    ),
                    delay
                )
            }
        }
        // The fixed hellbomb staggers its layers at 0, 2, 11 and 26 ticks, the portable one plays
        // all five together, and the other two variants get no sound here.
        when (packet.variant) {
            HellbombBlastPacket.Variant.FIXED_HELLBOMB -> {
                play("pack_blast")
                play("pack_blast_close")
                play("pack_blast_low", 2)
                play("pack_blast_tail", 11)
                play("pack_blast_echo", 26)
            }
            HellbombBlastPacket.Variant.PORTABLE_HELLBOMB -> {
                play("pack_blast")
                play("pack_blast_close")
                play("pack_blast_low")
                play("pack_blast_tail")
                play("pack_blast_echo")
            }
            HellbombBlastPacket.Variant.EAGLE_500KG -> Unit
            HellbombBlastPacket.Variant.SOLO_SILO -> Unit
        }
        val soloSilo = packet.variant == HellbombBlastPacket.Variant.SOLO_SILO
        val medium = packet.variant == HellbombBlastPacket.Variant.EAGLE_500KG
        // SOLO_SILO shrinks the effect to 0.46 and EAGLE_500KG to 0.77, while both hellbomb
        // variants keep full size.
        val scale = if (soloSilo) 0.46 else if (medium) 0.77 else 1.0
        val seed = origin.hashCode() xor world.gameTime.toInt()
        val random = Random(seed)
        // The flash draws from the same Random first, so moving this call shifts every particle
        // value after it.
        HellbombFlashVisual.add(world, packet, random)
        fun emit(
            kind: BlastParticle.Kind,
            at: Vec3,
            velocity: Vec3,
            size: Double,
            growth: Double,
            duration: Int,
            delay: Int = 0,
        ) {
            BlastParticle.emit(
                world,
                kind,
                at,
                velocity.scale(scale),
                (size * scale).toFloat(),
                (growth * scale).toFloat(),
                duration,
                delay,
                random.nextFloat() * Mth.TWO_PI,
            )
        }
        // The ground height counts only when the origin lies from 0.15 below it to 4 above it: an
        // origin at 70 keeps a ground of 67, but drops a ground of 65, and with it all dust.
        val floor = packet.groundY.takeIf {
            origin.y - it in -0.15..4.0
        }
        val reference = floor?.let { Vec3(origin.x, it + 0.45, origin.z) }
        val emberCount = if (soloSilo) 12 else 22
        val dustCount = if (soloSilo) 9 else 18
        // Each index gets its own equal sector of the circle with a random angle inside it, so the
        // embers spread evenly with jitter; dust reuses that angle only for the first dustCount
        // indices, which is 18 of the 22 sectors.
        repeat(emberCount) { i ->
            val angle = 2 * PI * (i + random.nextDouble()) / emberCount
            val (dx, dz) = cos(angle) to sin(angle)
            val radial = Vec3(dx, 0.0, dz)
            emit(
                BlastParticle.Kind.EMBER,
                origin.add(radial.scale(random.nextDouble(0.70, 3.30) * scale))
                    .add(0.0, random.nextDouble(0.60, 3.50) * scale, 0.0),
                radial.scale(random.nextDouble(0.65, 1.55)).add(
                    0.0,
                    random.nextDouble(0.39, 0.86),
                    0.0
                ),
                random.nextDouble(0.14, 0.31),
                0.0,
                random.nextInt(22, 41),
                random.nextInt(0, 5),
            )
            // Dust starts on a ring of radius 5 times scale at the reference height, and it uses
            // random draws only when reference exists, which changes every later value.
            if (reference != null && i < dustCount) emit(
                BlastParticle.Kind.DUST,
                reference.add(radial.scale(5.0 * scale)),
                radial.scale(random.nextDouble(0.82, 1.32)).add(0.0, 0.035, 0.0),
                random.nextDouble(1.55, 2.50),
                0.069,
                random.nextInt(37, 57),
                random.nextInt(8, 13),
            )
        }
        val smokeCount = if (soloSilo) 9 else if (medium) 13 else 25
        // nextInt excludes its upper bound, so passing last + 1 keeps 104 reachable.
        val lifetime = if (soloSilo) 46..71 else 76..104
        repeat(smokeCount) { i ->
            val angle = 2 * PI * (i + random.nextDouble()) / smokeCount
            val radial = Vec3(cos(angle), 0.0, sin(angle))
            // Two of every three puffs form the tall, narrow, fast-rising column and every third
            // lies low and wide: 25 puffs give 16 column puffs and 9 ground puffs.
            val mushroom = i % 3 != 0
            val height = if (mushroom) random.nextDouble(3.20, 6.70) else random.nextDouble(0.85, 2.40)
            val spread = if (mushroom) random.nextDouble(0.25, 1.90) else random.nextDouble(2.20, 6.10)
            val rise = if (mushroom) random.nextDouble(0.56, 0.89) else random.nextDouble(0.17, 0.37)
            emit(
                BlastParticle.Kind.SMOKE,
                origin.add(radial.scale(spread * scale)).add(0.0, height * scale, 0.0),
                radial.scale(random.nextDouble(0.12, 0.29)).add(0.0, rise, 0.0),
                random.nextDouble(2.50, 4.10),
                0.073,
                random.nextInt(lifetime.first, lifetime.last + 1),
                random.nextInt(16, 33),
            )
        }
    }
}
