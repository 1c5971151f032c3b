/*
 * Registers one creative mode tab in the "sbw_helldiver" namespace and fills it with the mod's
 * items, all read from ModItems registry objects. The tab exists only after TABS has been attached
 * to the mod event bus and its registry event has run. The builder is handed lambdas, so the icon
 * and the item list call ModItems .get() only when those lambdas are invoked, not when this object
 * loads. One entry, the beacon, is handed over as a ready ItemStack whose energy is first set to
 * BeaconEnergy.capacity().
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.survival.BeaconEnergy
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject

object ModCreativeTabs {
    /**
     * Nothing in this register exists until it is attached to the mod event bus, so MAIN cannot be
     * resolved before that has happened.
     */
    val TABS: DeferredRegister<CreativeModeTab> =
        DeferredRegister.create(Registries.f_279569_, "sbw_helldiver")

    /**
     * The entry id becomes "sbw_helldiver:main"; calling MAIN.get() before the registry event has
     * filled it throws rather than returning null.
     */
    val MAIN: RegistryObject<CreativeModeTab> = TABS.register("main") {
        // The title uses the translation key "itemGroup.sbw_helldiver.main", which needs a
        // matching language entry to show readable text. The output lambda adds entries in call
        // order, and that order is the order shown in the tab.
        CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.sbw_helldiver.main"))
            .m_257737_ { ItemStack(ModItems.BEACON.get()) }
            .m_257501_ { _, output ->
                output.m_246326_(ModItems.TACTICAL_TERMINAL.get())
                // Sample container, the three sample tiers and the processing containers sit
                // together ahead of the beacon and the stratagems.
                output.m_246326_(ModItems.SAMPLE_CONTAINER.get())
                output.m_246326_(ModItems.COMMON_SAMPLE.get())
                output.m_246326_(ModItems.RARE_SAMPLE.get())
                output.m_246326_(ModItems.SUPER_SAMPLE.get())
                output.m_246326_(ModItems.BIOPROCESSOR_CONTAINER.get())
                output.m_246326_(ModItems.REFINERY_CONTAINER.get())
                // The creative beacon comes fully charged.
                val beacon = ItemStack(ModItems.BEACON.get())
                // The charge is written onto this one stack only. The icon stack built with
                // ModItems.BEACON is a separate object and is not touched by this call. capacity()
                // is read again each time the contents are built.
                BeaconEnergy.set(beacon, BeaconEnergy.capacity())
                // This is the only entry passed as a prepared ItemStack, through m_246342_, so the
                // stack carrying the charge set above is the one handed to output. Every other
                // entry passes the bare item to m_246326_.
                output.m_246342_(beacon)
                // Orbital stratagem items, listed in a fixed order before the Eagle ones.
                output.m_246326_(ModItems.ORBITAL_GAS_STRIKE.get())
                output.m_246326_(ModItems.ORBITAL_EMS_STRIKE.get())
                output.m_246326_(ModItems.ORBITAL_SMOKE_STRIKE.get())
                output.m_246326_(ModItems.ORBITAL_NAPALM_BARRAGE.get())
                output.m_246326_(ModItems.ORBITAL_120MM_BARRAGE.get())
                output.m_246326_(ModItems.ORBITAL_380MM_BARRAGE.get())
                output.m_246326_(ModItems.ORBITAL_WALKING_BARRAGE.get())
                output.m_246326_(ModItems.ORBITAL_GATLING_BARRAGE.get())
                output.m_246326_(ModItems.ORBITAL_AIRBURST_STRIKE.get())
                output.m_246326_(ModItems.ORBITAL_RAILCANNON_STRIKE.get())
                output.m_246326_(ModItems.ORBITAL_LASER.get())
                output.m_246326_(ModItems.ORBITAL_PRECISION_STRIKE.get())
                // Eagle stratagem items.
                output.m_246326_(ModItems.EAGLE_CLUSTER_BOMB.get())
                output.m_246326_(ModItems.EAGLE_110MM_ROCKET_PODS.get())
                output.m_246326_(ModItems.EAGLE_500KG_BOMB.get())
                output.m_246326_(ModItems.EAGLE_NAPALM.get())
                output.m_246326_(ModItems.EAGLE_GAS.get())
                output.m_246326_(ModItems.EAGLE_SMOKE.get())
                output.m_246326_(ModItems.EAGLE_AIRSTRIKE.get())
                output.m_246326_(ModItems.EAGLE_STRAFING_RUN.get())
                // Each stratagem item is followed by the backpack or shield item it pairs with.
                // SOLO_SILO_STRATAGEM has no paired item in this list.
                output.m_246326_(ModItems.SUPPLY_BACKPACK_STRATAGEM.get())
                output.m_246326_(ModItems.SUPPLY_BACKPACK.get())
                output.m_246326_(ModItems.C4_BACKPACK_STRATAGEM.get())
                output.m_246326_(ModItems.C4_BACKPACK.get())
                output.m_246326_(ModItems.SOLO_SILO_STRATAGEM.get())
                output.m_246326_(ModItems.HELLBOMB_BACKPACK_STRATAGEM.get())
                output.m_246326_(ModItems.HELLBOMB_BACKPACK.get())
                output.m_246326_(ModItems.JUMP_PACK_STRATAGEM.get())
                output.m_246326_(ModItems.JUMP_PACK.get())
                output.m_246326_(ModItems.HOVER_PACK_STRATAGEM.get())
                output.m_246326_(ModItems.HOVER_PACK.get())
                output.m_246326_(ModItems.WARP_PACK_STRATAGEM.get())
                output.m_246326_(ModItems.WARP_PACK.get())
                output.m_246326_(ModItems.SHIELD_PACK_STRATAGEM.get())
                output.m_246326_(ModItems.SHIELD_PACK.get())
                output.m_246326_(ModItems.DIRECTIONAL_SHIELD_STRATAGEM.get())
                output.m_246326_(ModItems.DIRECTIONAL_SHIELD.get())
                output.m_246326_(ModItems.BALLISTIC_SHIELD_STRATAGEM.get())
                output.m_246326_(ModItems.BALLISTIC_SHIELD.get())
                // Each guard dog variant is followed by its backpack form: plain, laser, stun,
                // flame, gas.
                output.m_246326_(ModItems.GUARD_DOG.get())
                output.m_246326_(ModItems.GUARD_DOG_BACKPACK.get())
                output.m_246326_(ModItems.LASER_GUARD_DOG.get())
                output.m_246326_(ModItems.LASER_GUARD_DOG_BACKPACK.get())
                output.m_246326_(ModItems.STUN_GUARD_DOG.get())
                output.m_246326_(ModItems.STUN_GUARD_DOG_BACKPACK.get())
                output.m_246326_(ModItems.FLAME_GUARD_DOG.get())
                output.m_246326_(ModItems.FLAME_GUARD_DOG_BACKPACK.get())
                output.m_246326_(ModItems.GAS_GUARD_DOG.get())
                output.m_246326_(ModItems.GAS_GUARD_DOG_BACKPACK.get())
                // Emplacements, sentries and the tesla tower.
                output.m_246326_(ModItems.SHIELD_GENERATOR.get())
                output.m_246326_(ModItems.GRENADIER_BATTLEMENT.get())
                output.m_246326_(ModItems.HMG_EMPLACEMENT.get())
                output.m_246326_(ModItems.ANTI_TANK_EMPLACEMENT.get())
                output.m_246326_(ModItems.MACHINE_GUN_SENTRY.get())
                output.m_246326_(ModItems.GATLING_SENTRY.get())
                output.m_246326_(ModItems.ROCKET_SENTRY.get())
                output.m_246326_(ModItems.AUTOCANNON_SENTRY.get())
                output.m_246326_(ModItems.MORTAR_SENTRY.get())
                output.m_246326_(ModItems.GAS_MORTAR_SENTRY.get())
                output.m_246326_(ModItems.EMS_MORTAR_SENTRY.get())
                output.m_246326_(ModItems.FLAME_SENTRY.get())
                output.m_246326_(ModItems.LASER_SENTRY.get())
                output.m_246326_(ModItems.TESLA_TOWER.get())
                // Minefields close the list. A new item appears in this tab only if an output call
                // for it is added to this lambda.
                output.m_246326_(ModItems.ANTI_PERSONNEL_MINEFIELD.get())
                output.m_246326_(ModItems.INCENDIARY_MINEFIELD.get())
                output.m_246326_(ModItems.GAS_MINEFIELD.get())
                output.m_246326_(ModItems.ANTI_TANK_MINEFIELD.get())
            }
            .m_257652_()
    }
}
