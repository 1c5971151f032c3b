// Stand-in for the gun mod's sounds.
package com.atsuishio.superbwarfare.init;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    /**
     * Each get builds a new event here; the gun mod's registered sound returns one instance.
     */
    public static final Supplier<SoundEvent> INDICATION = () -> SoundEvent.createVariableRangeEvent(new ResourceLocation("superbwarfare", "indication"));
    private ModSounds() {}
}
