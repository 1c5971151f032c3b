/*
 * Checks SentryExplosion's falloff and body distance, a projectile's blast, silo and hellbomb
 * blasts against a shield pack, and the C4 owner's hit indicator, all in one ExampleHost level.
 * CustomExplosion.BLASTS and MinecraftUtil.SENT are static lists these tests never clear, so each
 * check records their size first and looks only at entries added after it. The block-damage config
 * is switched inside a test and set back to true after each one.
 */
package com.example.sbwhelldiver

import com.atsuishio.superbwarfare.network.message.receive.ClientIndicatorMessage
import com.atsuishio.superbwarfare.tools.CustomExplosion
import com.atsuishio.superbwarfare.tools.MinecraftUtil
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.entity.SentryCannonShellEntity
import com.example.sbwhelldiver.entity.SentryExplosion
import com.example.sbwhelldiver.example.ExampleHost
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.item.BackpackCurios
import net.minecraft.world.entity.EntityDimensions
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SentryExplosionTest {
    private val host = ExampleHost {}
    private val level = host.level
    private val origin = Vec3(0.0, 64.0, 0.0)

    /**
     * Relies on the summoned zombie being the last entity in the level's list.
     */
    private fun zombie(z: Double): LivingEntity {
        host.run("summon zombie 0 64 $z")
        return level.entities().last() as LivingEntity
    }

    @AfterTest
    fun restoreConfig() = HelldiversConfig.stratagemExplosionBlockDamage.set(true)

    @Test
    fun `damage is full in the core, falls off to zero at the outer radius and measures to the body`() {
        assertEquals(1600f, SentryExplosion.damageAt(17.0, 1600f, 17.0, 25.0))
        // At 21, midway between 17 and 25, the test expects 799.5, just under half of 1600.
        assertEquals(799.5f, SentryExplosion.damageAt(21.0, 1600f, 17.0, 25.0))
        assertEquals(0f, SentryExplosion.damageAt(25.0, 1600f, 17.0, 25.0))
        assertEquals(0f, SentryExplosion.damageAt(26.0, 1600f, 17.0, 25.0))
        // A 0.5 damage at the middle of 3 to 7 must come out as zero, not 0.25.
        assertEquals(0f, SentryExplosion.damageAt(5.0, 0.5f, 3.0, 7.0))
        // An outer radius below the core, or a negative core, must be rejected.
        assertFailsWith<IllegalArgumentException> { SentryExplosion.damageAt(1.0, 10f, 5.0, 4.0) }
        assertFailsWith<IllegalArgumentException> { SentryExplosion.damageAt(1.0, 10f, -1.0, 4.0) }
        assertEquals(0.0, SentryExplosion.distanceToBody(origin, AABB(-1.0, 63.0, -1.0, 1.0, 65.0, 1.0)))
        // The box's nearest point to the origin is (3, 64, 4), so the distance is the root of 9 +
        // 16, which is 5.
        assertEquals(5.0, SentryExplosion.distanceToBody(origin, AABB(3.0, 64.0, 4.0, 4.0, 65.0, 5.0)))
    }

    @Test
    fun `a projectile blasts once, breaks blocks only when the config allows and can end in a particle`() {
        val shell = SHELL.create(level)!!.apply { setPos(origin); explosionDamage = 100f; explosionRadius = 4f }
        level.addFreshEntity(shell)
        val near = zombie(1.0)
        val blasts = CustomExplosion.BLASTS.size
        HelldiversConfig.stratagemExplosionBlockDamage.set(false)
        // The repeat call on the same shell must add no second blast, and with the config off the
        // one blast keeps destroyBlock false despite destroyBlocks = true.
        SentryExplosion.explode(shell, origin, 1.0, destroyBlocks = true)
        SentryExplosion.explode(shell, origin, 1.0, destroyBlocks = true)
        assertTrue(near.isRemoved || near.health <= 0f)
        assertEquals(listOf(false), CustomExplosion.BLASTS.drop(blasts).map { it.destroyBlock })

        HelldiversConfig.stratagemExplosionBlockDamage.set(true)
        val quiet = SHELL.create(level)!!.apply { setPos(origin); explosionDamage = 10f }
        level.addFreshEntity(quiet)
        val particles = level.particles.size
        // With generic effects off this shell must end in exactly one particle and add no blast.
        SentryExplosion.explode(quiet, origin, 1.0, destroyBlocks = true, genericEffects = false)
        assertEquals(blasts + 1, CustomExplosion.BLASTS.size)
        assertEquals(1, level.particles.size - particles)
        // A fresh shell with the config back on must blast with block breaking.
        SentryExplosion.explode(SHELL.create(level)!!.apply { setPos(origin) }, origin, 1.0, destroyBlocks = true)
        assertTrue(CustomExplosion.BLASTS.last().destroyBlock)
    }

    @Test
    fun `a shield pack stops a silo blast it can hold, while a hellbomb goes through`() {
        val player = host.player
        host.run("give shield_pack back")
        player.setPos(0.0, 64.0, 5.3)
        val missile = ModEntities.SILO_MISSILE.get().create(level)!!
        // The pack must take the silo blast: health stays at 20 and its Shield value falls below
        // 20.
        SentryExplosion.soloSilo(level, missile, null, origin)
        assertEquals(20f, player.health)
        assertTrue(BackpackCurios.equipped(player)!!.tag!!.getFloat("Shield") < 20f)

        val bomb = ModEntities.HELLBOMB.get().create(level)!!.apply { setPos(origin) }
        // The hellbomb must kill the player through the same pack, its source counting as
        // shield-bypassing.
        SentryExplosion.hellbomb(level, bomb, null, origin)
        assertTrue(player.health <= 0f)
        assertTrue(SentryExplosion.bypassesShields(player.lastDamageSource!!))
    }

    @Test
    fun `the c4 owner hears the hit indicator only when someone else is hurt`() {
        val owner = host.player.apply { setPos(0.0, 64.0, 5.0) }
        val charge = ModEntities.C4_CHARGE.get().create(level)!!.apply { setPos(origin) }
        val sent = MinecraftUtil.SENT.size
        // Only the owner is hurt here, so no indicator packet or sound may follow.
        SentryExplosion.c4(level, charge, owner, origin)
        assertTrue(owner.health < 20f)
        assertEquals(sent, MinecraftUtil.SENT.size)
        assertFalse(level.sounds.any { it.id() == "superbwarfare:indication" })

        // With a zombie to hurt, the owner must get exactly one indicator packet and the sound at
        // its position.
        zombie(2.0)
        SentryExplosion.c4(level, charge, owner, origin)
        assertTrue(MinecraftUtil.SENT.drop(sent).single().let { it.player() === owner && it.message() is ClientIndicatorMessage })
        assertTrue(level.sounds.any { it.id() == "superbwarfare:indication" && it.at() == owner.position() })
    }

    private companion object {
        val SHELL = EntityType<SentryCannonShellEntity>(::SentryCannonShellEntity, EntityDimensions(0.25f, 0.25f), "test:shell")
    }
}
