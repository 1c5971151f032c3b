/*
 * One sound event for every "sfx_..." name the mod looks up: the solo silo, the designator laser,
 * the item-delivery rack, the hellbomb blast and the C-4 charge.
 */
package com.example.sbwhelldiver.init

import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject

/**
 * Registration is deferred like the other init registers. Each event is made with
 * createVariableRangeEvent, so how far it can be heard grows with the volume it is played at.
 */
object ModSounds {
    /**
     * Ids take this namespace plus the prefixed name, for example sbw_helldiver:sfx_c4_blast.
     */
    val SOUNDS: DeferredRegister<SoundEvent> = DeferredRegister.create(Registries.SOUND_EVENT, "sbw_helldiver")

    /**
     * Each entry gets the "sfx_" prefix before it is registered. Lookups in EVENTS must therefore
     * use the full prefixed name: "c4_blast" is found as EVENTS["sfx_c4_blast"]. Names must be
     * unique: associateWith keeps one map entry per key, yet it would still call register for each
     * copy.
     */
    private val NAMES = listOf(
        "solo_silo_deploy", "solo_silo_pickup", "solo_silo_raise", "solo_silo_fire", "solo_silo_launch",
        "solo_silo_flyby", "solo_silo_flight", "solo_silo_aim_in", "solo_silo_aim_out",
        "solo_silo_impact_crack", "solo_silo_impact_body", "solo_silo_impact_tail",
        "solo_silo_guide_end_a", "solo_silo_guide_end_b", "solo_silo_retract_a", "solo_silo_retract_b",
        "solo_silo_lid_a", "solo_silo_lid_b",
        "solo_silo_guide_163150112", "solo_silo_guide_439116731", "solo_silo_guide_468201939",
        "solo_silo_guide_476285595", "solo_silo_guide_74238871", "solo_silo_guide_862556614",
        "item_delivery_deploy_a", "item_delivery_deploy_b", "item_delivery_retract_a", "item_delivery_retract_b",
        "item_delivery_shutter_a", "item_delivery_shutter_b",
        "hellbomb_pack_blast", "hellbomb_pack_blast_close", "hellbomb_pack_blast_low",
        "hellbomb_pack_blast_tail", "hellbomb_pack_blast_echo",
        "c4_blast",
    ).map { "sfx_$it" }

    /** Name -> registered event, in registration order. */
    val EVENTS: Map<String, RegistryObject<SoundEvent>> = NAMES.associateWith { name ->
        SOUNDS.register(name) { SoundEvent.createVariableRangeEvent(ResourceLocation("sbw_helldiver", name)) }
    }
}
