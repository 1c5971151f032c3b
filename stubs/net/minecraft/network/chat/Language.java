// Stand-in for Minecraft's language table: reads the mod's en_us.json from the class path.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads only one en_us.json from the class path, on first call, whatever language the game has
 * selected.
 */
public final class Language {
    private static Map<String, String> table;
    public static synchronized String translate(String key) {
        if (table == null) {
            table = new HashMap<>();
            try (InputStream in = Language.class.getResourceAsStream("/assets/sbw_helldiver/lang/en_us.json")) {
                if (in != null) {
                    Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) table.put(m.group(1), m.group(2));
                }
            } catch (java.io.IOException ignored) {
            }
        }
        return table.getOrDefault(key, key);
    }
    private Language() {}
}
