// Stand-in for Minecraft's SynchedEntityData: typed slots per entity class; a changed value tells the entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** Ids follow on from the superclass's, as in the game. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int next = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) if (COUNTS.containsKey(c)) { next = COUNTS.get(c); break; }
        COUNTS.put(owner, next + 1);
        return new EntityDataAccessor<>(next, serializer);
    }

    public <T> void define(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
        values.put(key.id(), value);
        keys.put(key.id(), key);
    }

    /** What the game's entity sync does on the client: takes the server copy's values, telling the entity of each change. */
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData from) {
        for (Map.Entry<Integer, Object> entry : from.values.entrySet()) {
            if (keys.containsKey(entry.getKey())) set((EntityDataAccessor<Object>) keys.get(entry.getKey()), entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (Objects.equals(get(key), value)) return;
        values.put(key.id(), key.serializer().copy(value));
        entity.onSyncedDataUpdated(key);
    }
}
