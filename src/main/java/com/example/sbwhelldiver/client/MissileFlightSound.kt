/*
 * Sound for a silo missile in flight that moves to the missile's position on every tick and stops
 * itself once the missile is removed or the client is no longer in the missile's level.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.SiloMissileEntity
import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource

internal class MissileFlightSound(
    private val missile: SiloMissileEntity,
) : AbstractTickableSoundInstance(
    ModSounds.EVENTS.getValue("sfx_solo_silo_flight").get(),
    SoundSource.PLAYERS,
    RandomSource.m_216327_(),
) {
    init {
        f_119573_ = 0.68f
        // Setting the position to the missile's current coordinates here places the sound before
        // the first tick runs.
        f_119575_ = missile.m_20185_(); f_119576_ = missile.m_20186_(); f_119577_ = missile.m_20189_()
    }
    // Follows the missile until it is removed or the client switches level.
    override fun m_7788_() {
        if (missile.m_213877_() || missile.m_9236_() !== Minecraft.m_91087_().f_91073_) {
            // Returning after stopping keeps the code from moving a sound that has already ended.
            m_119609_(); return
        }
        f_119575_ = missile.m_20185_(); f_119576_ = missile.m_20186_(); f_119577_ = missile.m_20189_()
    }
}
