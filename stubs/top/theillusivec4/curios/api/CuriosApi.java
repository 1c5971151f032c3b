// Stand-in for Curios' API: each player's curio slots ("back" by default one slot), and equipping
// through CurioEquipEvent as the Curios screen does.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.event.CurioEquipEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    public static Map<String, Integer> slotSizes = Map.of("back", 1);
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        return LazyOptional.of(() -> INVENTORIES.computeIfAbsent(entity, e -> new ICuriosItemHandler(slotSizes)));
    }

    /** Puts the stack in the slot unless a listener denies it; true when it was placed. */
    public static boolean equip(LivingEntity entity, String identifier, int index, ItemStack stack) {
        IDynamicStackHandler slots = getCuriosInventory(entity).orElse(null) == null ? null
            : getCuriosInventory(entity).orElse(null).getStacksHandler(identifier).map(h -> h.getStacks()).orElse(null);
        if (slots == null || index < 0 || index >= slots.getSlots() || !slots.getStackInSlot(index).isEmpty()) return false;
        CurioEquipEvent event = new CurioEquipEvent(stack, new SlotContext(identifier, entity, index, false, true));
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        slots.setStackInSlot(index, stack);
        return true;
    }
    private CuriosApi() {}
}
