// Stand-in for the gun mod's GunData: the gun stack and its ammo, kept in the stack's tag.
package com.atsuishio.superbwarfare.data.gun;

import net.minecraft.world.item.ItemStack;

public class GunData {
    public static class IntValue {
        private int value;
        public int get() { return value; }
        public void set(int value) { this.value = value; }
    }
    public final ItemStack stack;
    public final IntValue ammo = new IntValue();
    private GunData(ItemStack stack) { this.stack = stack; ammo.set(stack.getOrCreateTag().getCompound("GunData").getInt("Ammo")); }
    public static GunData from(ItemStack stack) { return new GunData(stack); }
    public ItemStack getStack() { return stack; }
    public IntValue getAmmo() { return ammo; }
    public void save() {
        var data = stack.getOrCreateTag().getCompound("GunData");
        data.putInt("Ammo", ammo.get());
        stack.getOrCreateTag().put("GunData", data);
    }
}
