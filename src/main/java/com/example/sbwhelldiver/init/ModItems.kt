/*
 * Every item of the mod, registered under "sbw_helldiver". The silo designator is the gun-style
 * SiloDesignatorItem, the backpacks come from BackpackCurios so they fit the Curios back slot, and
 * the remaining stratagem, sample and emplacement items are plain items.
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.item.BackpackCurios
import com.example.sbwhelldiver.item.SiloDesignatorItem
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.Item
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject

/**
 * Items are created only when ITEMS fires registration, so each property gives its item through
 * get() after that point. Two helpers decide how a stack behaves. plain makes a base Item that
 * stacks to 64 unless a size is passed. single always caps the stack at 1 and lets a factory build
 * a subclass.
 */
object ModItems {
    /**
     * Every id is this namespace plus the name passed to plain or single, for example
     * sbw_helldiver:beacon.
     */
    val ITEMS: DeferredRegister<Item> = DeferredRegister.create(Registries.ITEM, "sbw_helldiver")

    /**
     * A stackSize of 1 makes the item unstackable while it stays a plain Item. The terminal, the
     * three containers, the beacon and both shields are built this way.
     */
    private fun plain(name: String, stackSize: Int = 64): RegistryObject<Item> =
        ITEMS.register(name) { Item(Item.Properties().stacksTo(stackSize)) }

    /**
     * The factory gets properties already set to stack at 1. Because T is generic, the
     * RegistryObject keeps the concrete type the factory returns, not just Item.
     */
    private fun <T : Item> single(name: String, create: (Item.Properties) -> T): RegistryObject<T> =
        ITEMS.register(name) { create(Item.Properties().stacksTo(1)) }

    /**
     * These single-use tools and containers go through plain with a size of 1, not through single,
     * so they stay base Items with no extra behaviour.
     */
    val TACTICAL_TERMINAL = plain("tactical_terminal", 1)
    val SAMPLE_CONTAINER = plain("sample_container", 1)
    /**
     * The three sample grades use the default stack of 64.
     */
    val COMMON_SAMPLE = plain("common_sample")
    val RARE_SAMPLE = plain("rare_sample")
    val SUPER_SAMPLE = plain("super_sample")
    val BIOPROCESSOR_CONTAINER = plain("bioprocessor_container", 1)
    val REFINERY_CONTAINER = plain("refinery_container", 1)
    val BEACON = plain("beacon", 1)

    /**
     * Every orbital and eagle stratagem is a plain Item that stacks to 64. Anything that tells one
     * strike from another has to go by registry name.
     */
    val ORBITAL_GAS_STRIKE = plain("orbital_gas_strike")
    val ORBITAL_EMS_STRIKE = plain("orbital_ems_strike")
    val ORBITAL_SMOKE_STRIKE = plain("orbital_smoke_strike")
    val ORBITAL_NAPALM_BARRAGE = plain("orbital_napalm_barrage")
    val ORBITAL_120MM_BARRAGE = plain("orbital_120mm_barrage")
    val ORBITAL_380MM_BARRAGE = plain("orbital_380mm_barrage")
    val ORBITAL_WALKING_BARRAGE = plain("orbital_walking_barrage")
    val ORBITAL_GATLING_BARRAGE = plain("orbital_gatling_barrage")
    val ORBITAL_AIRBURST_STRIKE = plain("orbital_airburst_strike")
    val ORBITAL_RAILCANNON_STRIKE = plain("orbital_railcannon_strike")
    val ORBITAL_LASER = plain("orbital_laser")
    val ORBITAL_PRECISION_STRIKE = plain("orbital_precision_strike")
    val EAGLE_CLUSTER_BOMB = plain("eagle_cluster_bomb")
    val EAGLE_110MM_ROCKET_PODS = plain("eagle_110mm_rocket_pods")
    val EAGLE_500KG_BOMB = plain("eagle_500kg_bomb")
    val EAGLE_NAPALM = plain("eagle_napalm")
    val EAGLE_GAS = plain("eagle_gas")
    val EAGLE_SMOKE = plain("eagle_smoke")
    val EAGLE_AIRSTRIKE = plain("eagle_airstrike")
    val EAGLE_STRAFING_RUN = plain("eagle_strafing_run")

    /**
     * Each stratagem item pairs with the backpack after it. The stratagem stacks to 64, but the
     * pack comes from single, so only one fits in a stack and it is built as its own class.
     */
    val SUPPLY_BACKPACK_STRATAGEM = plain("supply_backpack_stratagem")
    val SUPPLY_BACKPACK = single("supply_backpack", BackpackCurios::createSupply)
    val C4_BACKPACK_STRATAGEM = plain("c4_backpack_stratagem")
    val C4_BACKPACK = single("c4_backpack", BackpackCurios::createC4)
    val SOLO_SILO_STRATAGEM = plain("solo_silo_stratagem")
    /**
     * The constructor reference works as a factory because SiloDesignatorItem is built from the
     * Item.Properties that single passes in.
     */
    val SILO_DESIGNATOR = single("silo_designator", ::SiloDesignatorItem)
    val HELLBOMB_BACKPACK_STRATAGEM = plain("hellbomb_backpack_stratagem")
    val HELLBOMB_BACKPACK = single("hellbomb_backpack", BackpackCurios::createHellbomb)
    val JUMP_PACK_STRATAGEM = plain("jump_pack_stratagem")
    val JUMP_PACK = single("jump_pack", BackpackCurios::createJumpPack)
    val HOVER_PACK_STRATAGEM = plain("hover_pack_stratagem")
    val HOVER_PACK = single("hover_pack", BackpackCurios::createHoverPack)
    val WARP_PACK_STRATAGEM = plain("warp_pack_stratagem")
    val WARP_PACK = single("warp_pack", BackpackCurios::createWarpPack)
    val SHIELD_PACK_STRATAGEM = plain("shield_pack_stratagem")
    val SHIELD_PACK = single("shield_pack", BackpackCurios::createShieldPack)
    val DIRECTIONAL_SHIELD_STRATAGEM = plain("directional_shield_stratagem")
    /**
     * Unlike the packs, the directional and ballistic shields are plain Items capped at 1, not
     * built through a factory.
     */
    val DIRECTIONAL_SHIELD = plain("directional_shield", 1)
    val BALLISTIC_SHIELD_STRATAGEM = plain("ballistic_shield_stratagem")
    val BALLISTIC_SHIELD = plain("ballistic_shield", 1)

    val GUARD_DOG = plain("guard_dog")
    /**
     * The plain guard dog passes all four flags as false. Each variant below sets exactly one flag
     * to true, each in a different position.
     */
    val GUARD_DOG_BACKPACK = single("guard_dog_backpack") { BackpackCurios.createGuardDog(it, false, false, false, false) }
    val LASER_GUARD_DOG = plain("laser_guard_dog")
    val LASER_GUARD_DOG_BACKPACK = single("laser_guard_dog_backpack") { BackpackCurios.createGuardDog(it, true, false, false, false) }
    val STUN_GUARD_DOG = plain("stun_guard_dog")
    val STUN_GUARD_DOG_BACKPACK = single("stun_guard_dog_backpack") { BackpackCurios.createGuardDog(it, false, true, false, false) }
    val FLAME_GUARD_DOG = plain("flame_guard_dog")
    val FLAME_GUARD_DOG_BACKPACK = single("flame_guard_dog_backpack") { BackpackCurios.createGuardDog(it, false, false, true, false) }
    val GAS_GUARD_DOG = plain("gas_guard_dog")
    val GAS_GUARD_DOG_BACKPACK = single("gas_guard_dog_backpack") { BackpackCurios.createGuardDog(it, false, false, false, true) }

    /**
     * All emplacements, sentries, the tesla tower and the minefields are plain Items stacking to
     * 64.
     */
    val SHIELD_GENERATOR = plain("shield_generator")
    val GRENADIER_BATTLEMENT = plain("grenadier_battlement")
    val HMG_EMPLACEMENT = plain("hmg_emplacement")
    val ANTI_TANK_EMPLACEMENT = plain("anti_tank_emplacement")
    val MACHINE_GUN_SENTRY = plain("machine_gun_sentry")
    val GATLING_SENTRY = plain("gatling_sentry")
    val ROCKET_SENTRY = plain("rocket_sentry")
    val AUTOCANNON_SENTRY = plain("autocannon_sentry")
    val MORTAR_SENTRY = plain("mortar_sentry")
    val GAS_MORTAR_SENTRY = plain("gas_mortar_sentry")
    val EMS_MORTAR_SENTRY = plain("ems_mortar_sentry")
    val FLAME_SENTRY = plain("flame_sentry")
    val LASER_SENTRY = plain("laser_sentry")
    val TESLA_TOWER = plain("tesla_tower")
    val ANTI_PERSONNEL_MINEFIELD = plain("anti_personnel_minefield")
    val INCENDIARY_MINEFIELD = plain("incendiary_minefield")
    val GAS_MINEFIELD = plain("gas_minefield")
    val ANTI_TANK_MINEFIELD = plain("anti_tank_minefield")
}
