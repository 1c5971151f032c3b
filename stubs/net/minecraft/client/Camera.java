// Stand-in for Minecraft's Camera: a position and a rotation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;
    /**
     * Both stay fixed here; Minecraft's camera resets them on each setup.
     */
    public Camera(Vec3 position, Quaternionf rotation) { this.position = position; this.rotation = rotation; }
    public Vec3 getPosition() { return position; }
    public Vec3 m_90583_() { return getPosition(); }
    public Quaternionf rotation() { return rotation; }
    public Quaternionf m_253121_() { return rotation(); }
}
