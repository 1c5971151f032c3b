/*
 * Applies explosion damage for several blast sources on the server, then triggers a zero-damage
 * CustomExplosion for particles, sound and optional block breaking. Each entry point (explode,
 * soloSilo, c4, hellbomb) chooses a damage source, radii and BlastClass and passes them to
 * applyDamage. applyDamage collects entities in a cube around the origin and splits them by the
 * class's shield-bypass radius. It runs the shielded group through ShieldInterception and damages
 * both groups via damageTargets. Per-target damage comes from damageAt with distanceToBody, so
 * large bodies are measured to their nearest surface.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.FastThrowableProjectile
import com.atsuishio.superbwarfare.init.ModDamageTypes
import com.atsuishio.superbwarfare.init.ModSounds
import com.atsuishio.superbwarfare.network.message.receive.ClientIndicatorMessage
import com.atsuishio.superbwarfare.tools.CustomExplosion
import com.atsuishio.superbwarfare.tools.MinecraftUtil
import com.atsuishio.superbwarfare.tools.ParticleTool
import com.atsuishio.superbwarfare.tools.SoundTool
import com.atsuishio.superbwarfare.tools.forceHurt
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.network.HellbombBlastPacket

import kotlin.jvm.internal.Ref

import net.minecraft.core.particles.ParticleTypes
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.damagesource.DamageType
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.enchantment.ProtectionEnchantment
import net.minecraft.world.level.ClipContext
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

/**
 * Blast damage and effects for cannon shells, the Eagle 500 kg bomb, the Solo Silo, C-4 and hellbombs.
 * Damage is full inside the inner radius and falls off linearly (from one point below full) to zero
 * at the outer radius, measured to the nearest point of each target's bounding box.
 */
object SentryExplosion {

    /**
     * Full-strength C-4 damage, given to c4 with a 3-block core and a 7-block outer radius; at 5
     * blocks it becomes (7 − 5) / 4 × 319 = 159.5.
     */
    const val C4_DAMAGE = 320f

    /** Point-blank hellbomb damage, dealt through the `sbw_helldiver:giant_explosion` damage type. */
    const val HELLBOMB_DAMAGE = 1600f

    /**
     * Key of the giant explosion damage type; giantSource resolves it from the level's registry
     * and bypassesShields matches sources against it.
     */
    private val GIANT_EXPLOSION: ResourceKey<DamageType> = ResourceKey.m_135785_(
        Registries.f_268580_,
        ResourceLocation("sbw_helldiver", "giant_explosion")
    )

    /**
     * Falloff curve used both for damage and for the ShieldInterception lambda. A negative inner,
     * an outer below inner, or a non-positive outer fails the require with
     * IllegalArgumentException, so applyDamage clamps inner first. With damage 1600, inner 17 and
     * outer 25: distance 17 gives 1600, distance 21 gives 0.5 × 1599 = 799.5, distance 25 gives 0,
     * and anything beyond 25 returns 0 early.
     */
    fun damageAt(distance: Double, damage: Float, inner: Double, outer: Double): Float {
        require(inner >= 0.0 && outer >= inner && outer > 0.0)
        if (distance > outer || damage <= 0f) return 0f
        // The 1e-7 tolerance keeps a target lying on the core edge at full damage rather than one
        // point below it.
        if (distance <= inner + 1.0e-7) return damage
        val falloffPortion = (outer - distance) / (outer - inner)
        // Just outside the core the portion is close to 1, so damage drops by one point at the
        // inner edge. Damage below 1 yields 0 outside the core.
        return ((damage - 1f).coerceAtLeast(0f) * falloffPortion).toFloat()
    }

    /** 3D distance from [origin] to the nearest point of [box] (0 when inside it). */
    fun distanceToBody(origin: Vec3, box: AABB): Double {
        // Each axis clamps the origin into the box's range on that axis, so the difference is zero
        // inside that range and an origin inside the box gives distance 0.
        val dx = origin.f_82479_ - origin.f_82479_.coerceIn(box.f_82288_, box.f_82291_)
        val dy = origin.f_82480_ - origin.f_82480_.coerceIn(box.f_82289_, box.f_82292_)
        val dz = origin.f_82481_ - origin.f_82481_.coerceIn(box.f_82290_, box.f_82293_)
        return Math.sqrt(dx * dx + dy * dy + dz * dz)
    }

    /**
     * Detonates a projectile at [origin] once: falloff damage out to its explosion radius, then
     * either a single explosion particle (`genericEffects = false`) or a damage-free CustomExplosion
     * whose block breaking also needs the stratagem block-damage config flag. The Eagle 500 kg bomb
     * additionally sends its blast visual and runs the explosion through the custom blast audio.
     */
    fun explode(
        projectile: FastThrowableProjectile,
        origin: Vec3,
        inner: Double,
        destroyBlocks: Boolean,
        genericEffects: Boolean = true,
        particleType: ParticleTool.ParticleType? = null
    ) {
        // Off the server this returns before the projectile is marked exploded, so it neither
        // damages nor consumes the detonation.
        val serverLevel = projectile.m_9236_() as? ServerLevel ?: return
        // The flag is set before any damage or effects, so every later call for the same
        // projectile returns here.
        if (projectile.exploded) return
        projectile.exploded = true

        val radius = projectile.explosionRadius.toDouble()
        // Only SentryCannonShellEntity carries a blast class; every other projectile is treated as
        // STANDARD.
        val blastClass = (projectile as? SentryCannonShellEntity)?.blastClass
            ?: BlastClass.STANDARD
        val registries = serverLevel.m_9598_()
        val source = ModDamageTypes.causeProjectileExplosionDamage(
            registries, projectile, projectile.m_19749_()
        )
        // Blast damage comes from this call, falling off from inner to the explosion radius; the
        // CustomExplosion below is given damage 0.
        applyDamage(serverLevel, projectile, projectile.m_19749_(), source, origin,
            projectile.explosionDamage, inner, radius, blastClass)

        // Without generic effects the blast ends with one particle at the origin, and no
        // CustomExplosion runs here, whatever destroyBlocks says.
        if (!genericEffects) {
            serverLevel.m_8767_(
                ParticleTypes.f_123813_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 1, 0.0, 0.0, 0.0, 0.0
            )
            return
        }

        // Blocks break only when the caller asks for it and the stratagem block-damage config is
        // on; a non-null particleType is applied to the builder.
        CustomExplosion.Builder(projectile)
            .attacker(projectile.m_19749_())
            .damage(0f)
            .radius(projectile.explosionRadius)
            .position(origin)
            .destroyBlock(destroyBlocks && HelldiversConfig.stratagemExplosionBlockDamage.get())
            .also { particleType?.let(it::withParticleType) }
            .apply {
                // The Eagle 500 kg bomb sends its blast visual first and then explodes inside
                // HellbombAudio.withCustomBlast with the tail flag false; other projectiles
                // explode directly.
                if (projectile is Eagle500kgBombEntity) {
                    sendBlastVisual(serverLevel, projectile, origin, HellbombBlastPacket.Variant.EAGLE_500KG)
                    HellbombAudio.withCustomBlast(serverLevel, origin, false) { explode() }
                } else {
                    explode()
                }
            }
    }

    /** Solo Silo impact: 400 damage with a 3-block core falling off to 6 blocks, then the deferred blast. */
    fun soloSilo(level: ServerLevel, missile: SiloMissileEntity, owner: ServerPlayer?, origin: Vec3) {
        val siloSource = level.m_269111_().m_269036_(missile, owner)
        // A target 4.5 blocks from the origin takes (6 − 4.5) / 3 × 399 = 199.5.
        applyDamage(level, missile, owner, siloSource, origin, 400f, 3.0, 6.0, BlastClass.STANDARD,
            confirmHit = true)
        sendBlastVisual(level, missile, origin, HellbombBlastPacket.Variant.SOLO_SILO)
        SoloSiloAudio.impact(level, origin)
        // The block-breaking CustomExplosion runs inside withCustomBlast with the default tail
        // setting, after the visual and the three impact cues.
        HellbombAudio.withCustomBlast(level, origin) {
            CustomExplosion.Builder(missile)
                .attacker(owner)
                .damage(0f)
                .radius(6f)
                .position(origin)
                .destroyBlock(HelldiversConfig.stratagemExplosionBlockDamage.get())
                .explode()
        }
    }

    /** True for damage dealt through the giant explosion damage type. */
    fun bypassesShields(source: DamageSource): Boolean = source.m_276093_(GIANT_EXPLOSION)

    /**
     * Wraps GIANT_EXPLOSION with the direct and attacking entity; hellbomb uses it for all
     * targets, and applyDamage uses it only for unshielded GIANT_INNER targets.
     */
    private fun giantSource(level: ServerLevel, direct: Entity, attacker: Entity?): DamageSource {
        val type = level.m_9598_()
            .m_175515_(Registries.f_268580_)
            .m_246971_(GIANT_EXPLOSION)
        return DamageSource(type, direct, attacker)
    }

    /**
     * C-4 blast: [C4_DAMAGE] with a 3-block full-strength core and linear falloff to [outer]
     * (7 blocks); a hit on anything but the owner plays the hit indicator for the owner.
     */
    fun c4(
        level: ServerLevel,
        charge: C4ChargeEntity,
        owner: ServerPlayer?,
        origin: Vec3
    ) {
        // Shared by the damage falloff and the CustomExplosion radius, so both reach 7 blocks.
        val outer = 7.0
        val c4Source = level.m_269111_().m_269036_(charge, owner)
        // Hit confirmation is requested only when there is an owner, and knockback is cut to a
        // fifth of the normal blast push.
        val hit = applyDamage(
            level,
            charge,
            owner,
            c4Source,
            origin,
            C4_DAMAGE,
            3.0,
            outer,
            BlastClass.STANDARD,
            confirmHit = owner != null,
            knockbackScale = 0.2
        )
        // The indicator sound and ClientIndicatorMessage go only to the owner, and only when
        // applyDamage saw a non-owner target lose health or absorption.
        if (owner != null && hit) {
            SoundTool.playLocalSound(owner, ModSounds.INDICATION.get())
            MinecraftUtil.sendPacket(owner, ClientIndicatorMessage(0, 5))
        }
        C4Audio.play(level, origin, C4Audio.Cue.BLAST)
        HellbombAudio.withCustomBlast(level, origin, withTail = false) {
            CustomExplosion.Builder(charge)
                .attacker(owner)
                .damage(0f)
                .radius(outer.toFloat())
                .position(origin)
                .destroyBlock(HelldiversConfig.stratagemExplosionBlockDamage.get())
                .explode()
        }
    }

    /**
     * Fixed/portable hellbomb blast: full damage within 17 blocks, falloff out to 25 blocks, and
     * every target inside the 25-block radius bypasses shields.
     */
    fun hellbomb(level: ServerLevel, bomb: Entity, owner: Entity?, origin: Vec3) {
        val outer = 25.0
        // A portable hellbomb backpack gets its own visual; any other entity passed here is shown
        // as the fixed hellbomb.
        val variant = if (bomb is ArmedHellbombBackpackEntity) {
            HellbombBlastPacket.Variant.PORTABLE_HELLBOMB
        } else {
            HellbombBlastPacket.Variant.FIXED_HELLBOMB
        }
        sendBlastVisual(level, bomb, origin, variant)
        // BlastClass.GIANT with outer 25 sets the bypass radius to 25, so every target in range
        // skips ShieldInterception.
        applyDamage(
            level,
            bomb,
            owner,
            giantSource(level, bomb, owner),
            origin,
            HELLBOMB_DAMAGE,
            17.0,
            outer,
            BlastClass.GIANT
        )
        HellbombAudio.withCustomBlast(level, origin) {
            CustomExplosion.Builder(bomb)
                .attacker(owner)
                .damage(0f)
                .radius(outer.toFloat())
                .position(origin)
                .withParticleType(ParticleTool.ParticleType.HUGE)
                .destroyBlock(HelldiversConfig.stratagemExplosionBlockDamage.get())
                .explode()
        }
    }

    private fun sendBlastVisual(
        level: ServerLevel,
        source: Entity,
        origin: Vec3,
        variant: HellbombBlastPacket.Variant
    ) {
        // The ray starts 0.05 above the origin and ends 16 below it, colliding with block
        // colliders only, not fluids.
        val rayStart = origin.m_82520_(0.0, 0.05, 0.0)
        val rayEnd = origin.m_82520_(0.0, -16.0, 0.0)
        val groundHit = level.m_45547_(
            ClipContext(
                rayStart,
                rayEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                source
            )
        )
        // With no block in that span, the packet carries negative infinity as the ground height.
        val groundY = if (groundHit.m_6662_() == HitResult.Type.BLOCK) {
            groundHit.m_82450_().f_82480_
        } else {
            Double.NEGATIVE_INFINITY
        }
        HellbombBlastPacket(origin, groundY, variant).send(level)
    }

    /**
     * Damages entities within [outer] of [origin] by distance falloff. With [confirmHit], returns
     * whether a target other than [owner] actually lost health or absorption. [knockbackScale]
     * scales the blast knockback.
     */
    private fun applyDamage(
        level: ServerLevel,
        direct: Entity,
        owner: Entity?,
        source: DamageSource,
        origin: Vec3,
        damage: Float,
        inner: Double,
        outer: Double,
        blastClass: BlastClass,
        confirmHit: Boolean = false,
        knockbackScale: Double = 1.0
    ): Boolean {
        // Shared by both damageTargets calls, so a confirmation in the unshielded group stops
        // further checks in the shielded group.
        val hitConfirmed = Ref.BooleanRef()
        // Clamps inner into 0..outer so damageAt's require holds; inner 10 with outer 7 becomes 7,
        // making the whole radius a full-damage core.
        val coreRadius = inner.coerceIn(0.0, outer.coerceAtLeast(0.0))
        // Returns before the search when there is no range or no damage, which also keeps a zero
        // outer radius away from damageAt.
        if (!(outer > 0.0 && damage > 0f)) return false
        // The search box is a cube of half-width outer; entities whose nearest point lies beyond
        // outer get 0 from damageAt and are skipped later.
        val box = AABB(origin, origin).m_82400_(outer)
        val allTargets = level.m_6249_(direct, box) { !it.m_213877_() && !it.m_6128_() }

        // Targets whose nearest body point lies within this radius skip shield interception.
        val bypassRadius = when (blastClass) {
            BlastClass.GIANT -> outer
            BlastClass.GIANT_INNER -> coreRadius
            // -1 is below any distance distanceToBody can return, so under STANDARD every target
            // is shielded.
            BlastClass.STANDARD -> -1.0
        }
        val unshielded = ArrayList<Entity>()
        val shielded = ArrayList<Entity>()
        for (entity in allTargets) {
            // A target exactly on the bypass radius counts as unshielded.
            if (distanceToBody(origin, entity.m_20191_()) <= bypassRadius) {
                unshielded += entity
            } else {
                shielded += entity
            }
        }

        // The remaining targets go through shield interception before taking damage.
        if (shielded.isNotEmpty()) {
            // Receives the shielded list and a lambda that gives this blast's falloff damage for a
            // distance, using the clamped core radius.
            ShieldInterception.excludeCoveredBlastTargets(level, origin, shielded) { distance ->
                damageAt(distance, damage, coreRadius, outer)
            }
        }

        // Only GIANT_INNER swaps sources here. Under GIANT, the caller's source is used for both
        // groups, and hellbomb builds that source with giantSource.
        val damageSource = if (
            blastClass == BlastClass.GIANT_INNER && unshielded.isNotEmpty()
        ) {
            giantSource(level, direct, owner)
        } else {
            source
        }
        // Unshielded targets are damaged first; shielded ones always get the caller's source.
        damageTargets(origin, damage, coreRadius, outer, confirmHit, hitConfirmed, owner, knockbackScale, unshielded, damageSource)
        damageTargets(origin, damage, coreRadius, outer, confirmHit, hitConfirmed, owner, knockbackScale, shielded, source)
        return hitConfirmed.element
    }

    /**
     * Damages each target by falloff, zeroing the entity field saved as previousInvulnerable
     * around forceHurt, then pushes hurt living targets away from the origin.
     */
    private fun damageTargets(
        origin: Vec3,
        damage: Float,
        coreRadius: Double,
        outer: Double,
        confirmHit: Boolean,
        hitConfirmed: Ref.BooleanRef,
        owner: Entity?,
        knockbackScale: Double,
        targets: List<Entity>,
        source: DamageSource
    ) {
        for (entity in targets) {
            if (entity.m_213877_()) continue
            val nearestPoint = distanceToBody(origin, entity.m_20191_())
            val amount = damageAt(nearestPoint, damage, coreRadius, outer)
            // Targets beyond outer, or with damage under 1 outside the core, are skipped here.
            if (amount <= 0f) continue
            val previousInvulnerable = entity.f_19802_
            // Once hitConfirmed is set, no further health snapshots are taken. The owner, and
            // entities failing the entity's own check, never confirm.
            val shouldConfirmCaster = confirmHit && !hitConfirmed.element && entity != owner &&
                entity.m_6087_()
            val living = if (shouldConfirmCaster) entity as? LivingEntity else null
            val healthBefore = living?.m_21223_() ?: 0f
            val absorptionBefore = living?.m_6103_() ?: 0f
            // The finally block restores the saved field even when forceHurt throws.
            val hurt = try {
                entity.f_19802_ = 0
                forceHurt(entity, source, amount)
            } finally {
                entity.f_19802_ = previousInvulnerable
            }
            // A non-living target confirms on hurt alone; a living one must also have lost health
            // or absorption.
            if (shouldConfirmCaster && hurt && (living == null ||
                    living.m_21223_() < healthBefore || living.m_6103_() < absorptionBefore)) {
                hitConfirmed.element = true
            }
            // Blast knockback away from the origin, reduced by blast protection and scaled by [knockbackScale].
            if (hurt && entity is LivingEntity) {
                // 159.5 damage gives 2.3925 before protection; with C-4's 0.2 scale, that makes an
                // impulse of about 0.48 along the unit direction from the origin to the body
                // centre.
                val force = ProtectionEnchantment.m_45135_(entity, amount * 0.015)
                val impulse = origin.m_82505_(entity.m_20191_().m_82399_()).m_82541_()
                    .m_82490_(force * knockbackScale)
                entity.m_5997_(impulse.f_82479_, impulse.f_82480_, impulse.f_82481_)
            }
        }
    }

    /**
     * explode takes the class from a SentryCannonShellEntity, hellbomb always uses GIANT, and
     * soloSilo and c4 use STANDARD.
     */
    enum class BlastClass {
        /** Normal distance falloff; every target goes through shield interception. */
        STANDARD,
        /** Targets within the full-damage radius bypass shield interception. */
        GIANT_INNER,
        /** Targets anywhere within the outer radius bypass shield interception. */
        GIANT,
    }
}
