/*
 * A sentry cannon shell; its blast class decides which targets SentryExplosion.explode lets past
 * shields.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.FastThrowableProjectile
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

class SentryCannonShellEntity(type: EntityType<*>, level: Level) : FastThrowableProjectile(type, level) {
    var blastClass: SentryExplosion.BlastClass = SentryExplosion.BlastClass.STANDARD
}
