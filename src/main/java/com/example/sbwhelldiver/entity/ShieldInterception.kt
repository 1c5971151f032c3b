/*
 * Lets shields stop a blast: a player wearing a shield pack whose shield can take the blast's
 * damage at that distance is taken off the target list, and the shield pays for it.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.item.BackpackCurios
import com.example.sbwhelldiver.item.ShieldPack
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.phys.Vec3

object ShieldInterception {
    fun excludeCoveredBlastTargets(
        level: ServerLevel,
        origin: Vec3,
        targets: MutableList<Entity>,
        damageAt: (Double) -> Float,
    ) {
        targets.removeIf { target ->
            val pack = (target as? Player)?.let(BackpackCurios::equipped)?.takeIf { it.item is ShieldPack }
            pack != null && ShieldPack.absorb(pack, damageAt(SentryExplosion.distanceToBody(origin, target.boundingBox)))
        }
    }
}
