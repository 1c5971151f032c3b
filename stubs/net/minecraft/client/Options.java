// Stand-in for Minecraft's Options: key bindings, camera type and the hidden-GUI flag.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", -1, 1);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", -1, 0);
    public boolean hideGui;
    public CameraType cameraType = CameraType.FIRST_PERSON;
    public boolean getF_92062_() { return hideGui; }
    public CameraType getCameraType() { return cameraType; }
    public CameraType m_92176_() { return getCameraType(); }
}
