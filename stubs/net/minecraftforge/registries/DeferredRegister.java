// Stand-in for Forge's DeferredRegister: entries are made when the mod bus fires the register event.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registry, String modid) { this.registry = registry; this.modid = modid; }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // This throws as soon as the register is attached to a bus, where Forge accepts new
        // entries until the register event has fired.
        if (attached) throw new IllegalStateException("Cannot register new entries after the register is attached");
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        // Duplicate names are not rejected here, unlike in Forge.
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }
    public List<RegistryObject<T>> getEntries() { return List.copyOf(entries.keySet()); }

    public void register(IEventBus bus) {
        attached = true;
        bus.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registry)) return;
        entries.forEach((object, supplier) -> {
            T value = supplier.get();
            // No registry is filled here; an item only gets its name and an ItemStack.ITEMS entry.
            if (value instanceof Item item) { item.setRegistryName(object.getId()); ItemStack.ITEMS.put(object.getId().toString(), item); }
            object.value = value;
        });
    }
}
