/*
 * The Eagle 500 kg bomb; SentryExplosion.explode gives it its own blast visual and audio.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.FastThrowableProjectile
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

class Eagle500kgBombEntity(type: EntityType<*>, level: Level) : FastThrowableProjectile(type, level)
