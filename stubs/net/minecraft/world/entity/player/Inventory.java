// Stand-in for Minecraft's player Inventory: 36 slots, armour and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>();
    public final ItemStack[] armor = new ItemStack[6];
    public int selected;
    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) items.add(ItemStack.EMPTY);
        java.util.Arrays.fill(armor, ItemStack.EMPTY);
    }
    public ItemStack getSelected() { return items.get(selected); }
    /** Puts the stack in the selected slot if empty, else the first empty slot; false when full. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int slot = items.get(selected).isEmpty() ? selected : items.indexOf(ItemStack.EMPTY);
        if (slot < 0) for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) { slot = i; break; }
        if (slot < 0) return false;
        items.set(slot, stack);
        return true;
    }
    public boolean m_150079_(ItemStack stack) { return add(stack); }
}
