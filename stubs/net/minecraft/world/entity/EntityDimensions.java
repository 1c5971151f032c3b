// Stand-in for Minecraft's EntityDimensions: width and height of an entity's box.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float width, height;
    public EntityDimensions(float width, float height) { this.width = width; this.height = height; }
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height); }
}
