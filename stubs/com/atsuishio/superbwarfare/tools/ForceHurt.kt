// Stand-in for the gun mod's forceHurt: hurts the entity whatever its hurt cooldown.
package com.atsuishio.superbwarfare.tools

import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity

fun forceHurt(entity: Entity, source: DamageSource, amount: Float): Boolean {
    entity.f_19802_ = 0
    return entity.hurt(source, amount)
}
