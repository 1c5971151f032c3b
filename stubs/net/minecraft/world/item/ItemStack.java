// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final ItemStack f_41583_ = EMPTY;
    /** Items by id, filled as items are registered, so saved stacks can be read back. */
    public static final Map<String, Item> ITEMS = new HashMap<>();
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public Item getItem() { return isEmpty() ? null : item; }
    public Item m_41720_() { return getItem(); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public boolean isEmpty() { return this == EMPTY || item == null || count <= 0; }
    public boolean m_41619_() { return isEmpty(); }
    public void shrink(int n) { count -= n; }
    public void grow(int n) { count += n; }
    public CompoundTag getTag() { return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }
    public CompoundTag getOrCreateTag() { if (tag == null) tag = new CompoundTag(); return tag; }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tagKey) { return !isEmpty() && item.getRegistryName() != null && tagKey.values().contains(item.getRegistryName().toString()); }
    public boolean m_204117_(TagKey<Item> tagKey) { return is(tagKey); }
    public CompoundTag save(CompoundTag out) {
        out.putString("id", item == null || item.getRegistryName() == null ? "minecraft:air" : item.getRegistryName().toString());
        out.putByte("Count", (byte) count);
        if (tag != null) out.put("tag", tag.copy());
        return out;
    }
    public static ItemStack of(CompoundTag in) {
        Item item = ITEMS.get(in.getString("id"));
        if (item == null) return EMPTY;
        // A saved count of zero or less becomes 1 here, whereas the game reads the byte as it is,
        // so a zero count gives an empty stack.
        ItemStack stack = new ItemStack(item, Math.max(in.getInt("Count"), 1));
        if (in.contains("tag")) stack.tag = in.getCompound("tag").copy();
        return stack;
    }
    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item + (tag == null ? "" : " " + tag); }
}
