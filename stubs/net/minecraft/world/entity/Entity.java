// Stand-in for Minecraft's Entity: position, rotation, motion, box, synced data, removal and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps a much smaller entity than the game's: partial ticks are ignored, a tick does almost
 * nothing, removal only sets a reason, and saving writes flat keys of its own, so tests on it
 * prove little about how the real entity moves, renders or saves.
 */
public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb;
    private RemovalReason removalReason;
    private boolean noGravity, sprinting;
    public int tickCount;
    public int f_19802_;
    protected float walkDist, walkDistO;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.entityData = new SynchedEntityData(this);
        defineSynchedData();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData();
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public SynchedEntityData getEntityData() { return entityData; }
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Level m_9236_() { return level; }
    public int getId() { return id; }
    public int m_19879_() { return getId(); }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public UUID m_20148_() { return getUUID(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public int getF_19797_() { return tickCount; }
    public float getF_19787_() { return walkDist; }
    public float getF_19867_() { return walkDistO; }

    public double getX() { return x; }
    public double m_20185_() { return getX(); }
    public double getY() { return y; }
    public double m_20186_() { return getY(); }
    public double getZ() { return z; }
    public double m_20189_() { return getZ(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public float getXRot() { return xRot; }
    public void setXRot(float v) { xRot = v; }
    public float getYRot() { return yRot; }
    public float m_146908_() { return getYRot(); }
    public void setYRot(float v) { yRot = v; }
    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = dimensions.width / 2f;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.height, z + w);
    }
    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }
    public void m_5997_(double dx, double dy, double dz) { push(dx, dy, dz); }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean v) { noGravity = v; }
    public boolean isSprinting() { return sprinting; }
    public boolean m_20142_() { return isSprinting(); }
    public void setSprinting(boolean v) { sprinting = v; }
    public boolean isSpectator() { return false; }
    public boolean m_5833_() { return isSpectator(); }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() { dimensions = getDimensions(Pose.STANDING); setPos(x, y, z); }
    public AABB getBoundingBox() { return bb; }
    public AABB m_20191_() { return getBoundingBox(); }
    public float getEyeHeight() { return dimensions.height * 0.85f; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 m_146892_() { return getEyePosition(); }
    /**
     * Ignores partial and gives the current eye position, whereas the game interpolates from the
     * previous tick's position; getViewVector likewise ignores it.
     */
    public Vec3 getEyePosition(float partial) { return getEyePosition(); }
    public Vec3 m_20299_(float partial) { return getEyePosition(partial); }
    public Vec3 getViewVector(float partial) { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 m_20252_(float partial) { return getViewVector(partial); }
    public Vec3 getLookAngle() { return getViewVector(1f); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public double m_20238_(Vec3 v) { return distanceToSqr(v); }
    /** Block ray from the eye along the look, as far as distance. */
    public HitResult pick(double distance, float partial, boolean fluids) {
        Vec3 eye = getEyePosition(partial);
        // The fluids flag is ignored and fluids are always skipped, whereas the game clips against
        // any fluid when it is true.
        return level.clip(new ClipContext(eye, eye.add(getViewVector(partial).scale(distance)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
    }
    public HitResult m_19907_(double distance, float partial, boolean fluids) { return pick(distance, partial, fluids); }

    public void tick() { baseTick(); }
    /**
     * Only rolls walkDistO over, counts ticks and counts f_19802_ down; the game's base tick also
     * handles fire, fluids and falling out of the world.
     */
    public void baseTick() {
        walkDistO = walkDist;
        tickCount++;
        if (f_19802_ > 0) f_19802_--;
    }
    public boolean isAlive() { return !isRemoved(); }
    public boolean m_6084_() { return isAlive(); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean m_213877_() { return isRemoved(); }
    public RemovalReason getRemovalReason() { return removalReason; }
    /**
     * Only records the reason, whereas the game also ejects passengers and tells the level to drop
     * the entity.
     */
    public void remove(RemovalReason reason) { removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
    public boolean isPickable() { return false; }
    public boolean m_6087_() { return isPickable(); }
    public boolean canBeCollidedWith() { return false; }
    public boolean ignoreExplosion() { return false; }
    public boolean m_6128_() { return ignoreExplosion(); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult interactAt(Player player, Vec3 hit, InteractionHand hand) { return InteractionResult.PASS; }
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) { setPos(x, y, z); }
    /**
     * Uses a fixed 64-block radius (64² = 4096); the game scales it by the box size and the view
     * scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 4096.0; }
    public Packet<ClientGamePacketListener> getAddEntityPacket() { return new Packet<>(this); }

    /**
     * Writes flat X, Y, Z, YRot and XRot keys, not the game's Pos and Rotation lists, and skips
     * motion and the other base fields.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot); tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        if (tag.contains("X")) setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        if (tag.contains("YRot")) { yRot = tag.getFloat("YRot"); xRot = tag.getFloat("XRot"); }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }
    @Override public String toString() { return getClass().getSimpleName() + "#" + id + position(); }
}
