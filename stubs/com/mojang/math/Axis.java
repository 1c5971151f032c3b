// Stand-in for Mojang's Axis: rotations about the six unit axes as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis XN = r -> new Quaternionf().rotationAxis(r, new Vector3f(-1, 0, 0));
    Axis XP = r -> new Quaternionf().rotationAxis(r, new Vector3f(1, 0, 0));
    Axis YN = r -> new Quaternionf().rotationAxis(r, new Vector3f(0, -1, 0));
    Axis YP = r -> new Quaternionf().rotationAxis(r, new Vector3f(0, 1, 0));
    Axis ZN = r -> new Quaternionf().rotationAxis(r, new Vector3f(0, 0, -1));
    Axis ZP = r -> new Quaternionf().rotationAxis(r, new Vector3f(0, 0, 1));
    Axis f_252529_ = XP;
    Axis f_252392_ = YN;
    Axis f_252436_ = YP;
    Axis f_252403_ = ZP;
    Quaternionf rotation(float radians);
    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
    default Quaternionf m_252977_(float degrees) { return rotationDegrees(degrees); }
}
