// Stand-in for Minecraft's RegistryAccess: the level's registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key) {
        // Any registry key gets an empty registry on first use, where Minecraft throws for a key
        // it lacks.
        return (Registry<T>) registries.computeIfAbsent(key, k -> k.equals(Registries.DAMAGE_TYPE) ? new Registry<>(RegistryAccess::loadDamageType) : new Registry<>());
    }
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) { return registryOrThrow(key); }

    /** A damage type from data/<ns>/damage_type/<path>.json, as a data pack provides it. */
    private static Object loadDamageType(ResourceKey<?> key) {
        String path = "/data/" + key.location().getNamespace() + "/damage_type/" + key.location().getPath() + ".json";
        try (java.io.InputStream in = RegistryAccess.class.getResourceAsStream(path)) {
            if (in == null) return null;
            // Only message_id is read, by pattern match, while Minecraft parses every field.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"message_id\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            return new DamageType(m.find() ? m.group(1) : key.location().getPath(), false);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
