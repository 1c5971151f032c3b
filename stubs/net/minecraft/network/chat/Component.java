// Stand-in for Minecraft's Component: a translation key or a literal text.
package net.minecraft.network.chat;

public class Component {
    private final String key;
    private final boolean literal;
    private Component(String key, boolean literal) { this.key = key; this.literal = literal; }
    public static Component translatable(String key) { return new Component(key, false); }
    public static Component m_237115_(String key) { return translatable(key); }
    public static Component literal(String text) { return new Component(text, true); }
    public String getKey() { return key; }
    public String getString() { return literal ? key : Language.translate(key); }
    /**
     * toString gives the displayed text here, while the game's components print their structure
     * instead.
     */
    @Override public String toString() { return getString(); }
}
