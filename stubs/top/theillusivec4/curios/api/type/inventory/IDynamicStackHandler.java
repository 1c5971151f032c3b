// Stand-in for Curios' stack handler: a fixed row of slots.
package top.theillusivec4.curios.api.type.inventory;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

/**
 * This is a class here, where Curios' is an interface.
 */
public class IDynamicStackHandler {
    private final ItemStack[] stacks;
    public IDynamicStackHandler(int size) { stacks = new ItemStack[size]; Arrays.fill(stacks, ItemStack.EMPTY); }
    public int getSlots() { return stacks.length; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
}
