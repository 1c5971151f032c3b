/*
 * Runs a blast and follows it with the hellbomb blast tail, heard by everyone near the origin.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundSource
import net.minecraft.world.phys.Vec3

object HellbombAudio {
    fun withCustomBlast(level: ServerLevel, origin: Vec3, withTail: Boolean = true, blast: () -> Unit) {
        blast()
        if (withTail) {
            val tail = ModSounds.EVENTS.getValue("sfx_hellbomb_pack_blast_tail").get()
            level.playSound(null, origin.x, origin.y, origin.z, tail, SoundSource.BLOCKS, 4f, 1f)
        }
    }
}
