/*
 * Connects the mod's stratagem backpacks to the Curios "back" slots. The create functions return
 * the Curio-prefixed subclasses of each backpack type. register() attaches two listeners to the
 * Forge event bus that keep at most one stratagem backpack worn. restrictBackpack vetoes equip
 * attempts, and returnForcedDuplicates periodically clears any extras that got in anyway. All slot
 * access goes through slots(), and each caller does nothing, or returns null or false, when that
 * lookup fails.
 */
package com.example.sbwhelldiver.item

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.Event
import top.theillusivec4.curios.api.CuriosApi
import top.theillusivec4.curios.api.event.CurioEquipEvent
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler

internal object BackpackCurios {
    private const val BACK = "back"

    /**
     * Nothing here guards against repeated calls, and each call adds both listeners again.
     */
    fun register() {
        MinecraftForge.EVENT_BUS.addListener(::restrictBackpack)
        MinecraftForge.EVENT_BUS.addListener(::returnForcedDuplicates)
    }

    fun createGuardDog(
        properties: Item.Properties,
        laser: Boolean,
        stun: Boolean,
        flame: Boolean,
        gas: Boolean,
    ): GuardDogBackpack = CurioGuardDogBackpack(properties, laser, stun, flame, gas)

    fun createHellbomb(properties: Item.Properties): HellbombBackpack = CurioHellbombBackpack(properties)

    /**
     * Puts stack into the first back slot whose stack tests true for m_41619_. It returns false,
     * leaving stack unplaced, when there is no back handler or no such slot.
     */
    fun equipArmedHellbomb(player: ServerPlayer, stack: ItemStack): Boolean {
        val slots = slots(player) ?: return false
        val slot = (0 until slots.slots).firstOrNull { slots.getStackInSlot(it).m_41619_() }
        if (slot != null) {
            slots.setStackInSlot(slot, stack)
            return true
        }
        return false
    }

    fun createC4(properties: Item.Properties): C4Backpack = CurioC4Backpack(properties)
    fun createSupply(properties: Item.Properties): SupplyBackpack = CurioSupplyBackpack(properties)
    fun createJumpPack(properties: Item.Properties): JumpPack = CurioJumpPack(properties)
    fun createHoverPack(properties: Item.Properties): HoverPack = CurioHoverPack(properties)
    fun createWarpPack(properties: Item.Properties): WarpPack = CurioWarpPack(properties)

    fun createShieldPack(properties: Item.Properties): ShieldPack = CurioShieldPack(properties)

    /**
     * Returns null when the player has no Curios inventory or no handler for "back".
     */
    private fun slots(player: Player): IDynamicStackHandler? {
        val inventory = CuriosApi.getCuriosInventory(player).orElse(null) ?: return null
        return inventory.getStacksHandler(BACK)
            ?.orElse(null)
            ?.stacks
    }

    /**
     * Compares by identity (===), so only that exact stack object is cleared, and only in the
     * first slot holding it.
     */
    fun remove(player: Player, stack: ItemStack) {
        val slots = slots(player) ?: return
        for (slot in 0 until slots.slots) {
            if (slots.getStackInSlot(slot) === stack) {
                slots.setStackInSlot(slot, ItemStack.f_41583_)
                return
            }
        }
    }

    /**
     * Returns the first back-slot stack in slot order that carries StratagemBackpacks.tag. A
     * chest-worn backpack is not checked here.
     */
    fun equipped(player: Player): ItemStack? {
        val slots = slots(player) ?: return null
        for (slot in 0 until slots.slots) {
            val stack = slots.getStackInSlot(slot)
            if (stack.m_204117_(StratagemBackpacks.tag)) return stack
        }
        return null
    }

    /**
     * Stacks without the tag pass untouched. A tagged one is denied in a cosmetic slot, in any
     * slot other than "back", or for a non-player. It is also denied while a chest backpack or
     * another back slot already holds one. If the handler is missing, no result is set.
     */
    private fun restrictBackpack(event: CurioEquipEvent) {
        if (!event.stack.m_204117_(StratagemBackpacks.tag)) return
        val slot = event.slotContext
        val entity = slot.entity()
        val player = entity as? Player
        if (slot.identifier() != BACK || slot.cosmetic() || player == null) {
            event.setResult(Event.Result.DENY)
            return
        }
        val slots = slots(player) ?: return
        // The range check keeps getStackInSlot from reading an invalid index. The same stack
        // already sitting in that slot is allowed through.
        if (slot.index() in 0 until slots.slots && slots.getStackInSlot(slot.index()) === event.stack) return
        if (StratagemBackpacks.chest(player) != null) {
            event.setResult(Event.Result.DENY)
            return
        }
        for (other in 0 until slots.slots) {
            if (other != slot.index() && slots.getStackInSlot(other).m_204117_(StratagemBackpacks.tag)) {
                event.setResult(Event.Result.DENY)
                return
            }
        }
    }

    // Keeps only the first backpack in the back slots and returns any extra one, or a chest-worn one, to the inventory.
    private fun returnForcedDuplicates(event: TickEvent.PlayerTickEvent) {
        // Runs on the server in the END phase. It skips unless m_6084_ is true, m_5833_ is false,
        // and f_19797_ is a multiple of 10; for example, values 0, 10 and 20 run, while 5 does
        // not.
        if (event.phase != TickEvent.Phase.END) return
        val player = event.player as? ServerPlayer ?: return
        if (!player.m_6084_() || player.m_5833_() || player.f_19797_ % 10 != 0) return
        val slots = slots(player) ?: return
        var authoritative: ItemStack? = null
        for (slot in 0 until slots.slots) {
            val stack = slots.getStackInSlot(slot)
            if (!stack.m_204117_(StratagemBackpacks.tag)) continue
            // The first tagged stack in slot order is kept, and every later one is cleared. An
            // extra that is the same object as the kept stack is only cleared and is not given to
            // the inventory, since it is still worn.
            if (authoritative == null) {
                authoritative = stack
            } else {
                slots.setStackInSlot(slot, ItemStack.f_41583_)
                if (stack !== authoritative) player.m_150109_().m_150079_(stack)
            }
        }
        val chest = StratagemBackpacks.chest(player)
        // The chest backpack is removed only when a back-slot one exists. It goes to the inventory
        // unless it is that same object.
        if (authoritative != null && chest != null) {
            player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_)
            if (chest !== authoritative) player.m_150109_().m_150079_(chest)
        }
    }
}
