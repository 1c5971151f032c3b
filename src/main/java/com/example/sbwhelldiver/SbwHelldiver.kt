/*
 * The mod's entry point. The loader constructs it once: it attaches the item, entity, sound and
 * creative tab registers to the mod bus, registers the config, binds the network channel, the
 * backpack rules and the C-4 throw steps during common setup, and registers the entity renderers
 * on the client.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.client.ItemDeliveryHellpodRenderer
import com.example.sbwhelldiver.client.SiloMissileRenderer
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.init.ModCreativeTabs
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.init.ModSounds
import com.example.sbwhelldiver.item.BackpackCurios
import com.example.sbwhelldiver.item.C4Loadout
import com.example.sbwhelldiver.network.BeaconNetwork
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.EntityRenderersEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.DistExecutor
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext

@Mod(SbwHelldiver.MOD_ID)
class SbwHelldiver {
    init {
        val bus = FMLJavaModLoadingContext.get().modEventBus
        ModItems.ITEMS.register(bus)
        ModEntities.ENTITIES.register(bus)
        ModSounds.SOUNDS.register(bus)
        ModCreativeTabs.TABS.register(bus)
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HelldiversConfig.SPEC)
        bus.addListener { event: FMLCommonSetupEvent ->
            event.enqueueWork {
                BeaconNetwork.register()
                BackpackCurios.register()
                MinecraftForge.EVENT_BUS.addListener(C4Loadout::tick)
            }
        }
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT) { Runnable { bus.addListener(::registerRenderers) } }
    }

    private fun registerRenderers(event: EntityRenderersEvent.RegisterRenderers) {
        event.registerEntityRenderer(ModEntities.SILO_MISSILE.get(), ::SiloMissileRenderer)
        event.registerEntityRenderer(ModEntities.ITEM_DELIVERY_HELLPOD.get(), ::ItemDeliveryHellpodRenderer)
    }

    companion object {
        const val MOD_ID = "sbw_helldiver"
    }
}
