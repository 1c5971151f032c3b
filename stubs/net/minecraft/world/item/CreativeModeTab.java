// Stand-in for Minecraft's CreativeModeTab: a title, an icon and the entries its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public interface Output {
        void accept(ItemStack stack);
        default void m_246342_(ItemStack stack) { accept(stack); }
        default void accept(Item item) { accept(new ItemStack(item)); }
        default void m_246326_(Item item) { accept(item); }
    }
    public interface ItemDisplayParameters {}
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) { this.title = title; this.icon = icon; this.generator = generator; }
    public Component getDisplayName() { return title; }
    public ItemStack getIconItem() { return icon.get(); }
    /** Runs the generator, as the game does when the tab is opened. */
    public List<ItemStack> getDisplayItems() {
        // Runs the generator afresh and builds a new list on each call, whereas the game fills the
        // tab's items when it builds its contents and this getter only returns them.
        List<ItemStack> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters() {}, items::add);
        return items;
    }
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};
        public Builder title(Component title) { this.title = title; return this; }
        public Builder m_257941_(Component title) { return title(title); }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { return icon(icon); }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { return displayItems(generator); }
        public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
        public CreativeModeTab m_257652_() { return build(); }
    }
}
