// Stand-in for Minecraft's ItemEntity: a dropped stack.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    public static final EntityType<ItemEntity> TYPE = new EntityType<>(null, new EntityDimensions(0.25f, 0.25f), "minecraft:item");
    private final ItemStack item;
    private int pickupDelay;
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) { super(TYPE, level); this.item = item; setPos(x, y, z); }
    public ItemStack getItem() { return item; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public int getPickupDelay() { return pickupDelay; }
    /**
     * Runs only the update hook, the base tick and the pickup countdown; the game also moves,
     * merges and despawns the item.
     */
    @Override public void tick() {
        if (!item.isEmpty() && item.getItem().onEntityItemUpdate(item, this)) return;
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
    }
    @Override protected void defineSynchedData() {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
