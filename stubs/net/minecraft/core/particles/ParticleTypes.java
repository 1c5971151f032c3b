// Stand-in for Minecraft's ParticleTypes; only those the mod names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLAME = new ParticleOptions("flame");
    public static final ParticleOptions POOF = new ParticleOptions("poof");
    public static final ParticleOptions CAMPFIRE_COSY_SMOKE = new ParticleOptions("campfire_cosy_smoke");
    public static final ParticleOptions EXPLOSION = new ParticleOptions("explosion");
    public static final ParticleOptions f_123813_ = EXPLOSION;
    private ParticleTypes() {}
}
