// Stand-in for the gun mod's ParticleTool types.
package com.atsuishio.superbwarfare.tools;

public final class ParticleTool {
    public enum ParticleType { SMALL, MEDIUM, HUGE }
    private ParticleTool() {}
}
