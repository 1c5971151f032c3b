// Stand-in for the gun mod's GunItem: the fire key's press and release reach the held gun through
// pressFire and releaseFire, as the gun mod's fire message does on the server.
package com.atsuishio.superbwarfare.item.gun;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.data.gun.ShootParameters;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class GunItem extends Item {
    public GunItem(Properties properties) { super(properties.stacksTo(1)); }
    public boolean hasMeleeAttack(GunData data) { return true; }
    public boolean canEditAttachments(GunData data) { return true; }
    public boolean canShoot(GunData data, Entity shooter) { return data.ammo.get() > 0; }
    public void shoot(ShootParameters parameters) {}
    public void onFireKeyRelease(GunData data, Player player, double power, boolean zoom) {}

    public static void pressFire(Player player) {
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof GunItem gun)) return;
        GunData data = GunData.from(stack);
        if (gun.canShoot(data, player)) gun.shoot(new ShootParameters(player, data));
    }
    public static void releaseFire(Player player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.getItem() instanceof GunItem gun) gun.onFireKeyRelease(GunData.from(stack), player, 0.0, false);
    }
}
