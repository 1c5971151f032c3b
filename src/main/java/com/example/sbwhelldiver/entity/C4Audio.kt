/*
 * Plays a C-4 sound cue at a point, looked up as "sfx_c4_" plus the cue's name.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

object C4Audio {
    enum class Cue { BLAST }

    fun play(level: Level, origin: Vec3, cue: Cue) {
        val sound = ModSounds.EVENTS.getValue("sfx_c4_${cue.name.lowercase()}").get()
        level.playSound(null, origin.x, origin.y, origin.z, sound, SoundSource.BLOCKS, 4f, 1f)
    }
}
