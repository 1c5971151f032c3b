// Stand-in for the gun mod's CustomExplosion (its block breaking is not rebuilt): records each blast and
// adds its particle and sound to the level.
package com.atsuishio.superbwarfare.tools;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class CustomExplosion {
    public record Blast(Vec3 position, float radius, float damage, boolean destroyBlock, ParticleTool.ParticleType particles) {}
    public static final List<Blast> BLASTS = new ArrayList<>();

    public static class Builder {
        private final Entity source;
        private float damage, radius;
        private Vec3 position;
        private boolean destroyBlock;
        private ParticleTool.ParticleType particleType = ParticleTool.ParticleType.MEDIUM;
        public Builder(Entity source) { this.source = source; this.position = source.position(); }
        /**
         * The attacker is dropped here; the gun mod's explosion credits its damage to it.
         */
        public Builder attacker(Entity attacker) { return this; }
        public Builder damage(float damage) { this.damage = damage; return this; }
        public Builder radius(float radius) { this.radius = radius; return this; }
        public Builder position(Vec3 position) { this.position = position; return this; }
        public Builder destroyBlock(boolean destroy) { this.destroyBlock = destroy; return this; }
        public Builder withParticleType(ParticleTool.ParticleType type) { this.particleType = type; return this; }
        /**
         * Hurts no entity here, while the gun mod's explosion deals its damage within the radius.
         */
        public void explode() {
            BLASTS.add(new Blast(position, radius, damage, destroyBlock, particleType));
            source.level().addParticle(ParticleTypes.EXPLOSION, position.x, position.y, position.z, 0, 0, 0);
            source.level().playSound(null, position.x, position.y, position.z, SoundEvent.createVariableRangeEvent(new ResourceLocation("entity.generic.explode")), SoundSource.BLOCKS, 4f, 1f);
        }
    }
    private CustomExplosion() {}
}
