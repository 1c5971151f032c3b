/*
 * The item tag that marks stratagem backpacks (only one may be worn), and the one worn in the
 * chest armour slot, if any.
 */
package com.example.sbwhelldiver.item

import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack

object StratagemBackpacks {
    val tag: TagKey<Item> = TagKey.create(Registries.ITEM, ResourceLocation("sbw_helldiver", "stratagem_backpacks"))

    fun chest(player: Player): ItemStack? = player.getItemBySlot(EquipmentSlot.CHEST).takeIf { it.`is`(tag) }
}
