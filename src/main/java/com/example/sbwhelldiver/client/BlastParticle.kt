/*
 * Blast particles: each kind is shown with a vanilla particle, moving at the given velocity.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.core.particles.ParticleOptions
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.world.phys.Vec3

object BlastParticle {
    enum class Kind(val particle: ParticleOptions) { EMBER(ParticleTypes.FLAME), DUST(ParticleTypes.POOF), SMOKE(ParticleTypes.CAMPFIRE_COSY_SMOKE) }

    /** Size, growth, lifetime, delay and roll shape the particle; the vanilla ones used here keep their own. */
    fun emit(world: ClientLevel, kind: Kind, at: Vec3, velocity: Vec3, size: Float, growth: Float, duration: Int, delay: Int, roll: Float) {
        world.addParticle(kind.particle, at.x, at.y, at.z, velocity.x, velocity.y, velocity.z)
    }
}
