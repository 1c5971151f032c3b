// Stand-in for Minecraft's container menu: only its identity matters to the mod.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {}
