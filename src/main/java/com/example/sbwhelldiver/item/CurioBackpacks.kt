/*
 * The back-slot forms of the stratagem backpacks that BackpackCurios hands out.
 */
package com.example.sbwhelldiver.item

import net.minecraft.world.item.Item

/**
 * Each Curio class below subclasses the backpack of the same name and adds no members, so it
 * behaves exactly as that backpack. CurioGuardDogBackpack passes its four weapon flags on in the
 * same order it takes them.
 */
internal class CurioGuardDogBackpack(properties: Item.Properties, laser: Boolean, stun: Boolean, flame: Boolean, gas: Boolean) :
    GuardDogBackpack(properties, laser, stun, flame, gas)
/**
 * The one-argument forms only forward the item properties.
 */
internal class CurioHellbombBackpack(properties: Item.Properties) : HellbombBackpack(properties)
internal class CurioC4Backpack(properties: Item.Properties) : C4Backpack(properties)
internal class CurioSupplyBackpack(properties: Item.Properties) : SupplyBackpack(properties)
internal class CurioJumpPack(properties: Item.Properties) : JumpPack(properties)
internal class CurioHoverPack(properties: Item.Properties) : HoverPack(properties)
internal class CurioWarpPack(properties: Item.Properties) : WarpPack(properties)
internal class CurioShieldPack(properties: Item.Properties) : ShieldPack(properties)
