// Stand-in for Minecraft's TagKey; item tags are read from data/<ns>/tags/items/<path>.json on the class path.
package net.minecraft.tags;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<?> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<?> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    /** The ids listed in this tag's data file, or none when it has no file. */
    public Set<String> values() {
        Set<String> ids = new HashSet<>();
        String path = "/data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "s/" + location.getPath() + ".json";
        try (InputStream in = TagKey.class.getResourceAsStream(path)) {
            if (in == null) return ids;
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher values = Pattern.compile("\"values\"\\s*:\\s*\\[([^\\]]*)]").matcher(text);
            if (values.find()) {
                Matcher id = Pattern.compile("\"([^\"]+)\"").matcher(values.group(1));
                while (id.find()) ids.add(id.group(1));
            }
        } catch (java.io.IOException ignored) {
        }
        return ids;
    }
}
