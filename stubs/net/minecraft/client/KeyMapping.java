// Stand-in for Minecraft's KeyMapping: bound to a key code or a mouse button.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    public int key, mouseButton;
    public KeyMapping(String name, int key, int mouseButton) { this.name = name; this.key = key; this.mouseButton = mouseButton; }
    public boolean matches(int keyCode, int scanCode) { return keyCode >= 0 && keyCode == key; }
    public boolean matchesMouse(int button) { return button >= 0 && button == mouseButton; }
    public String getName() { return name; }
}
