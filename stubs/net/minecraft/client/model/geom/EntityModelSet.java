// Stand-in for Minecraft's EntityModelSet (renderer not rebuilt).
package net.minecraft.client.model.geom;

public class EntityModelSet {}
