// Stand-in for Curios' CurioEquipEvent: DENY refuses the equip.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.SlotContext;

/**
 * This class extends Event directly, where Curios' extends LivingEvent.
 */
public class CurioEquipEvent extends Event {
    private final ItemStack stack;
    private final SlotContext slotContext;
    public CurioEquipEvent(ItemStack stack, SlotContext slotContext) { this.stack = stack; this.slotContext = slotContext; }
    public ItemStack getStack() { return stack; }
    public SlotContext getSlotContext() { return slotContext; }
}
