/*
 * Tests the Curios rules for stratagem backpacks on a player whose back slot is widened to two.
 * Only one such pack may be worn, only in the back slot, and not while a pack sits in the chest
 * slot. A ten-tick check moves extra or duplicated packs into the inventory, and an armed hellbomb
 * may still take a second back slot. Each test gets a fresh host built after slotSizes is set, and
 * the after-test hook puts the back slot count back to one.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.example.ExampleHost
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.item.BackpackCurios
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.item.ItemStack
import top.theillusivec4.curios.api.CuriosApi
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class BackpackTest {
    /**
     * slotSizes is assigned before the host is made, so the player's curios inventory has two back
     * slots and one belt slot. back then refers to that two-slot handler.
     */
    private val host = run {
        CuriosApi.slotSizes = mapOf("back" to 2, "belt" to 1)
        ExampleHost {}
    }
    private val player = host.player
    /**
     * orElse(null)!! makes a missing curios inventory or back handler fail at construction instead
     * of leaving an empty optional.
     */
    private val back = CuriosApi.getCuriosInventory(player).orElse(null)!!.getStacksHandler("back").orElse(null)!!.stacks

    @AfterTest
    fun oneBackSlot() {
        // Restores a single back slot, since slotSizes is shared by every test that builds a host
        // afterwards.
        CuriosApi.slotSizes = mapOf("back" to 1)
    }

    private fun pack() = ItemStack(ModItems.SUPPLY_BACKPACK.get())
    /**
     * Returns only the non-empty main inventory stacks, in slot order. The tests use it to see
     * which packs were handed back.
     */
    private fun inventory() = player.inventory.items.filter { !it.isEmpty }

    @Test
    fun `one stratagem backpack is worn, on the back only`() {
        val supply = pack()
        // The belt slot refuses the pack and back slot 0 accepts it. A jump pack is then refused
        // in back slot 1 even though that slot is free.
        assertFalse(CuriosApi.equip(player, "belt", 0, supply))
        assertTrue(CuriosApi.equip(player, "back", 0, supply))
        assertSame(supply, BackpackCurios.equipped(player))
        assertFalse(CuriosApi.equip(player, "back", 1, ItemStack(ModItems.JUMP_PACK.get())))
        // Items that are not stratagem backpacks are left to the slot's own rules.
        assertTrue(CuriosApi.equip(player, "belt", 0, ItemStack(ModItems.BEACON.get())))

        // With the back emptied but a hellbomb pack in the chest slot, a back pack is refused.
        // equipped also returns null, so it does not report the chest pack.
        back.setStackInSlot(0, ItemStack.EMPTY)
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack(ModItems.HELLBOMB_BACKPACK.get()))
        assertFalse(CuriosApi.equip(player, "back", 0, pack()))
        assertNull(BackpackCurios.equipped(player))
    }

    @Test
    fun `the ten-tick check returns forced duplicates and a chest pack beside a back one`() {
        val kept = pack()
        back.setStackInSlot(0, kept)
        back.setStackInSlot(1, ItemStack(ModItems.WARP_PACK.get()))
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack(ModItems.SHIELD_PACK.get()))
        // After ten ticks slot 0 still holds the very same stack. The warp pack from slot 1 and
        // the chest shield pack are moved to the inventory, in that order.
        host.run("tick 10")
        assertSame(kept, back.getStackInSlot(0))
        assertTrue(back.getStackInSlot(1).isEmpty)
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty)
        assertEquals(listOf("sbw_helldiver:warp_pack", "sbw_helldiver:shield_pack"), inventory().map { it.item.toString() })

        // The same stack forced into both slots is cleared from the second and not duplicated.
        back.setStackInSlot(1, kept)
        // The inventory stays at 2 stacks, so the copy forced into slot 1 was cleared without
        // being handed back.
        host.run("tick 10")
        assertSame(kept, back.getStackInSlot(0))
        assertTrue(back.getStackInSlot(1).isEmpty)
        assertEquals(2, inventory().size)
    }

    @Test
    fun `an armed hellbomb takes the first empty back slot and remove clears only that stack`() {
        val worn = pack()
        back.setStackInSlot(0, worn)
        val armed = ItemStack(ModItems.HELLBOMB_BACKPACK.get())
        // The armed hellbomb goes into slot 1, the first empty back slot, even beside a worn pack.
        // Once no back slot is empty, the second call returns false.
        assertTrue(BackpackCurios.equipArmedHellbomb(player, armed))
        assertSame(armed, back.getStackInSlot(1))
        assertFalse(BackpackCurios.equipArmedHellbomb(player, ItemStack(ModItems.HELLBOMB_BACKPACK.get())))

        // Removing an equal but distinct supply pack leaves slot 0 untouched, so remove matches
        // the stack instance and not just its item.
        BackpackCurios.remove(player, pack())
        assertSame(worn, back.getStackInSlot(0))
        BackpackCurios.remove(player, worn)
        assertTrue(back.getStackInSlot(0).isEmpty)
        // With slot 0 emptied, equipped reports the armed hellbomb in slot 1.
        assertSame(armed, BackpackCurios.equipped(player))
    }
}
