// Stand-in for Minecraft's Level: a flat world (solid below floorY) holding entities, ticking them,
// answering box and ray queries and recording the sounds and particles it is asked to play.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public record Sound(String id, Vec3 at, SoundSource source, float volume, float pitch) {}
    public record Particle(String name, Vec3 at, Vec3 motion) {}
    public final boolean isClientSide;
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.create();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    /** Chunks (x, z packed by ChunkPos) that are not loaded; all others are. */
    public final Set<ChunkPos> unloadedChunks = new HashSet<>();
    public int floorY = 64;
    protected final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registries = new RegistryAccess();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    public Level(boolean clientSide) { isClientSide = clientSide; f_46443_ = clientSide; }

    public long getGameTime() { return gameTime; }
    public long m_46467_() { return getGameTime(); }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return registries; }
    public RegistryAccess m_9598_() { return registryAccess(); }
    public DamageSources damageSources() { return damageSources; }
    public DamageSources m_269111_() { return damageSources(); }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity) || entity.isRemoved()) return false;
        entities.add(entity);
        // The entity is added before the join event is posted and stays even if a listener cancels
        // it, whereas Forge does not add a cancelled entity.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }
    public List<Entity> entities() { entities.removeIf(Entity::isRemoved); return List.copyOf(entities); }
    public Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e; return null; }
    public Entity getEntity(UUID id) { for (Entity e : entities) if (e.getUUID().equals(id) && !e.isRemoved()) return e; return null; }
    public List<? extends Player> players() { return entities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public List<? extends Player> m_6907_() { return players(); }
    public Player getPlayerByUUID(UUID id) { return getEntity(id) instanceof Player p ? p : null; }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) found.add(e);
        return found;
    }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntities(except, box, filter); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        return found;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return getEntitiesOfClass(type, box); }

    /** Ticks every entity once and advances the clock. */
    public void tick() {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
        gameTime++;
    }

    /** The ray meets the ground where it crosses floorY. */
    public HitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        // A flat floor takes the place of block shapes, and the block and fluid modes are ignored;
        // a start below floorY hits at the start itself.
        if (from.y < floorY) return new HitResult(from, HitResult.Type.BLOCK);
        if (to.y < floorY) return new HitResult(from.lerp(to, (from.y - floorY) / (from.y - to.y)), HitResult.Type.BLOCK);
        return new HitResult(to, HitResult.Type.MISS);
    }
    public HitResult m_45547_(ClipContext context) { return clip(context); }
    /**
     * The same height for every type and column.
     */
    public int getHeight(Heightmap.Types type, int x, int z) { return floorY; }
    public boolean hasChunk(int x, int z) { return !unloadedChunks.contains(new ChunkPos(x, z)); }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the sound instead of playing it, and the excluded player is ignored, whereas the
        // game sends it to nearby players other than that one.
        sounds.add(new Sound(sound.getLocation().toString(), new Vec3(x, y, z), source, volume, pitch));
    }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(except, x, y, z, sound, source, volume, pitch); }
    /**
     * Records as playSound does even on a server level, where the game plays local sounds only on
     * the client.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) { playSound(null, x, y, z, sound, source, volume, pitch); }
    /**
     * Records on both sides, while the game's server level drops particles added this way.
     */
    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(type.name(), new Vec3(x, y, z), new Vec3(dx, dy, dz))); }
}
