// Stand-in for Minecraft's SoundManager (sound engine not rebuilt): records what plays and ticks tickable sounds.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public record Delayed(SoundInstance sound, int delay) {}
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<Delayed> delayed = new ArrayList<>();
    public final List<SoundInstance> active = new ArrayList<>();
    public void play(SoundInstance sound) { played.add(sound); if (sound instanceof AbstractTickableSoundInstance) active.add(sound); }
    public void m_120367_(SoundInstance sound) { play(sound); }
    /**
     * Only records the sound and its delay; nothing here ever plays it, while Minecraft starts it
     * after the delay.
     */
    public void playDelayed(SoundInstance sound, int delay) { delayed.add(new Delayed(sound, delay)); }
    public void stop(SoundInstance sound) { active.remove(sound); }
    public void tick() {
        for (SoundInstance s : List.copyOf(active)) {
            AbstractTickableSoundInstance t = (AbstractTickableSoundInstance) s;
            t.tick();
            if (t.isStopped()) active.remove(s);
        }
    }
}
