// Stand-in for Minecraft's ProtectionEnchantment: no armour here, so knockback passes unreduced.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.LivingEntity;

public final class ProtectionEnchantment {
    public static double getExplosionKnockbackAfterDampener(LivingEntity entity, double velocity) { return velocity; }
    public static double m_45135_(LivingEntity entity, double velocity) { return getExplosionKnockbackAfterDampener(entity, velocity); }
    private ProtectionEnchantment() {}
}
