// Stand-in for the gun mod's FastThrowableProjectile: an owned projectile with blast figures.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class FastThrowableProjectile extends Entity {
    private Entity owner;
    private boolean exploded;
    private float explosionRadius = 4f, explosionDamage = 100f;
    protected FastThrowableProjectile(EntityType<?> type, Level level) { super(type, level); }
    public Entity getOwner() { return owner; }
    public Entity m_19749_() { return getOwner(); }
    public void setOwner(Entity owner) { this.owner = owner; }
    public boolean getExploded() { return exploded; }
    public void setExploded(boolean v) { exploded = v; }
    public float getExplosionRadius() { return explosionRadius; }
    public void setExplosionRadius(float v) { explosionRadius = v; }
    public float getExplosionDamage() { return explosionDamage; }
    public void setExplosionDamage(float v) { explosionDamage = v; }
    @Override protected void defineSynchedData() {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
