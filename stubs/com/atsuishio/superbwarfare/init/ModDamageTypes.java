// Stand-in for the gun mod's damage types.
package com.atsuishio.superbwarfare.init;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class ModDamageTypes {
    private static final Holder<DamageType> PROJECTILE_EXPLOSION = new Holder<>(null, new DamageType("projectile_explosion", true));
    /**
     * Ignores registries here; the gun mod looks the damage type up in them.
     */
    public static DamageSource causeProjectileExplosionDamage(RegistryAccess registries, Entity direct, Entity attacker) { return new DamageSource(PROJECTILE_EXPLOSION, direct, attacker); }
    private ModDamageTypes() {}
}
