/*
 * A player-following sound whose volume ramps up over fadeInTicks ticks to 0.5, and which stops
 * itself two ticks after fadeOut is called.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.minecraft.world.entity.player.Player

class DesignatorLaserSound(
    private val operator: Player,
    media: String,
    private val fadeInTicks: Int,
) : AbstractTickableSoundInstance(
    ModSounds.EVENTS.getValue("sfx_solo_silo_guide_$media").get(),
    SoundSource.PLAYERS,
    RandomSource.create()
) {
    private var age = 0
    private var fadeOutTicks = -1

    init {
        volume = 0.02F
        updatePosition()
    }

    fun fadeOut() {
        fadeOutTicks = 2
    }

    override fun tick() {
        age++
        if (fadeOutTicks == 0) {
            stop()
            return
        }
        // Fade-out takes priority over fade-in: a count of 2 gives gain 1, then 0.5, and the next
        // tick sees 0 and stops; with fadeInTicks 6, age 3 gives gain 0.5.
        val gain = (
            if (fadeOutTicks > 0) {
                (fadeOutTicks--).toFloat() / 2.0f
            } else {
                (age.toFloat() / fadeInTicks).coerceAtMost(1.0f)
            }
        )
        volume = 0.5f * gain
        updatePosition()
    }

    private fun updatePosition() {
        x = operator.x
        y = operator.eyeY - 0.25
        z = operator.z
    }
}
