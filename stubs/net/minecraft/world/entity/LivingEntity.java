// Stand-in for Minecraft's LivingEntity: health, absorption, hurt cooldown and the held item.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health;
    private float absorption;
    private DamageSource lastDamageSource;
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); health = getMaxHealth(); }
    @Override protected void defineSynchedData() {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) health = tag.getFloat("Health"); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }

    /**
     * Fixed here, whereas the game reads the max-health attribute.
     */
    public float getMaxHealth() { return 20f; }
    public float getHealth() { return health; }
    public float m_21223_() { return getHealth(); }
    public void setHealth(float v) { health = Math.max(0f, Math.min(v, getMaxHealth())); }
    public float getAbsorptionAmount() { return absorption; }
    public float m_6103_() { return getAbsorptionAmount(); }
    public void setAbsorptionAmount(float v) { absorption = Math.max(0f, v); }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0f; }
    @Override public boolean isPickable() { return !isRemoved(); }

    /** Damage goes to absorption first, then health; a second hit within the cooldown is ignored. */
    @Override public boolean hurt(DamageSource source, float amount) {
        // Drops the hit outright while f_19802_ is above 10, and applies no armour; the game still
        // deals the part that exceeds the last damage taken.
        if (isInvulnerableTo(source) || health <= 0f || f_19802_ > 10) return false;
        float left = amount - absorption;
        absorption = Math.max(0f, absorption - amount);
        if (left > 0f) health = Math.max(0f, health - left);
        lastDamageSource = source;
        f_19802_ = 20;
        // Removes the entity at once, whereas the game first plays a death animation over 20
        // ticks.
        if (health <= 0f) remove(RemovalReason.KILLED);
        return true;
    }
    @Override public void kill() { health = 0f; super.kill(); }

    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack m_21205_() { return getMainHandItem(); }
    public void setMainHandItem(ItemStack stack) { mainHand = stack; }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public HumanoidArm m_5737_() { return getMainArm(); }
    public void swing(InteractionHand hand) {}
    public void m_6674_(InteractionHand hand) { swing(hand); }
}
