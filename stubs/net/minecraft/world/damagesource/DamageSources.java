// Stand-in for Minecraft's DamageSources: the sources the mod builds.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private static final Holder<DamageType> EXPLOSION = new Holder<>(null, new DamageType("explosion", true));
    private static final Holder<DamageType> GENERIC = new Holder<>(null, new DamageType("generic", false));
    /**
     * Always the plain explosion type here, while the game picks a player-explosion type when both
     * entities are given.
     */
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(EXPLOSION, direct, causing); }
    public DamageSource m_269036_(Entity direct, Entity causing) { return explosion(direct, causing); }
    public DamageSource generic() { return new DamageSource(GENERIC); }
}
