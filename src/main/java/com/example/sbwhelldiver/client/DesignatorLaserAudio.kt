/*
 * Keeps a looping laser sound on a player by chaining random clips with crossfades; update runs
 * once per tick, and stop silences both live sounds without resetting the countdown.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.Minecraft
import net.minecraft.world.entity.player.Player

class DesignatorLaserAudio(private val operator: Player) {
    private var remaining = 0
    private var lastClip = -1
    private var current: DesignatorLaserSound? = null
    private var outgoing: DesignatorLaserSound? = null

    fun update(minecraft: Minecraft) {
        if (remaining > 0) {
            remaining--
            return
        }
        val old = current
        if (old != null) {
            outgoing?.let { minecraft.soundManager.stop(it) }
            old.fadeOut()
            outgoing = old
        }
        // Pick a clip other than the one played last
        val index = operator.random.nextInt(if (lastClip < 0) clips.size else clips.size - 1)
            .let { picked -> if (lastClip < 0 || picked < lastClip) picked else picked + 1 }
        // Drawing from one fewer slot and shifting draws at or above the last index up by one
        // means a clip never repeats: with lastClip 2, a draw of 2 becomes 3.
        lastClip = index
        val clip = clips[index]
        // Switching early lets the next clip start over the old one's fade-out; an entry of 35
        // gives 32 early-returning calls before the swap.
        remaining = clip.second - 3
        current = DesignatorLaserSound(operator, clip.first, if (old == null) 6 else 2).also {
            minecraft.soundManager.play(it)
        }
    }

    fun stop(minecraft: Minecraft) {
        current?.let { minecraft.soundManager.stop(it) }
        outgoing?.let { minecraft.soundManager.stop(it) }
    }

    companion object {
        private val clips = listOf(
            "163150112" to 35,
            "439116731" to 30,
            "468201939" to 29,
            "476285595" to 33,
            "74238871" to 32,
            "862556614" to 33,
        )
    }
}
