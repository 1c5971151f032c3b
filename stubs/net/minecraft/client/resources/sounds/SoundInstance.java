// Stand-in for Minecraft's SoundInstance: what to play, where and how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public abstract class SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected float volume = 1f, pitch = 1f;
    protected double x, y, z;
    protected SoundInstance(SoundEvent sound, SoundSource source) { this.sound = sound; this.source = source; }
    public SoundEvent getSound() { return sound; }
    /**
     * Returns the stored volume unchanged, whereas Minecraft scales it by a volume sampled from
     * the chosen sound.
     */
    public float getVolume() { return volume; }
    public void setVolume(float v) { volume = v; }
    public float getF_119573_() { return volume; }
    public void setF_119573_(float v) { volume = v; }
    public double getX() { return x; }
    public void setX(double v) { x = v; }
    public double getF_119575_() { return x; }
    public void setF_119575_(double v) { x = v; }
    public double getY() { return y; }
    public void setY(double v) { y = v; }
    public double getF_119576_() { return y; }
    public void setF_119576_(double v) { y = v; }
    public double getZ() { return z; }
    public void setZ(double v) { z = v; }
    public double getF_119577_() { return z; }
    public void setF_119577_(double v) { z = v; }
    public float getPitch() { return pitch; }
}
