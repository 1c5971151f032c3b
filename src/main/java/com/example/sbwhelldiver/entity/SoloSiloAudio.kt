/*
 * Plays Solo Silo sound events at a point, looking each up by "sfx_solo_silo_" plus a cue name;
 * impact fires three cues back to back.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.init.ModSounds

import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

object SoloSiloAudio {

    fun play(level: Level, at: Vec3, cue: String, source: SoundSource = SoundSource.BLOCKS) {
        val sound = ModSounds.EVENTS.getValue("sfx_solo_silo_$cue").get()
        // Volume and pitch are fixed at 1, and the category defaults to blocks.
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, source, 1f, 1f)
    }

    /** Plays the three layered Solo Silo impact cues. */
    fun impact(level: Level, at: Vec3) {
        play(level, at, "impact_crack")
        play(level, at, "impact_body")
        play(level, at, "impact_tail")
    }
}
