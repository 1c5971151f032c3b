// Stand-in for the gun mod's ShootParameters: who fires which gun.
package com.atsuishio.superbwarfare.data.gun;

import net.minecraft.world.entity.Entity;

public class ShootParameters {
    public final Entity shooter;
    public final GunData data;
    public ShootParameters(Entity shooter, GunData data) { this.shooter = shooter; this.data = data; }
    public Entity getShooter() { return shooter; }
    public GunData getData() { return data; }
}
