// Stand-in for Minecraft's Registry: entries by key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
    private final java.util.function.Function<ResourceKey<T>, T> loader;
    public Registry() { this(null); }
    /** loader reads an entry from the data files when it is first asked for. */
    public Registry(java.util.function.Function<ResourceKey<T>, T> loader) { this.loader = loader; }
    public void register(ResourceKey<T> key, T value) { entries.put(key, value); }
    public T get(ResourceKey<T> key) { return entries.get(key); }
    public Holder<T> getHolderOrThrow(ResourceKey<T> key) {
        T value = entries.get(key);
        if (value == null && loader != null && (value = loader.apply(key)) != null) entries.put(key, value);
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key);
        return new Holder<>(key, value);
    }
    public Holder<T> m_246971_(ResourceKey<T> key) { return getHolderOrThrow(key); }
}
