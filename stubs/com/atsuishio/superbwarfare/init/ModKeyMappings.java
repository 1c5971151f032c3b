// Stand-in for the gun mod's key bindings.
package com.atsuishio.superbwarfare.init;

import net.minecraft.client.KeyMapping;

public final class ModKeyMappings {
    public static final KeyMapping INTERACT = new KeyMapping("key.superbwarfare.interact", 88, -1);
    private ModKeyMappings() {}
}
