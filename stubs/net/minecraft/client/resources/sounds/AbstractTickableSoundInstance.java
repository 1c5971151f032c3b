// Stand-in for Minecraft's AbstractTickableSoundInstance: ticked by the sound manager until stopped.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends SoundInstance {
    private boolean stopped;
    /**
     * The random source is ignored, unlike Minecraft, which keeps it.
     */
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { super(sound, source); }
    public boolean isStopped() { return stopped; }
    protected final void stop() { stopped = true; }
    protected final void m_119609_() { stop(); }
    public void tick() { m_7788_(); }
    public void m_7788_() {}
}
