/*
 * The mod's entity types, registered under "sbw_helldiver": the solo silo missile, the hellbomb
 * the item-delivery hellpod that carries rack items, a hellbomb or the solo silo, and the thrown
 * C-4 charge.
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.entity.C4ChargeEntity
import com.example.sbwhelldiver.entity.HellbombEntity
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.example.sbwhelldiver.entity.SiloMissileEntity
import net.minecraft.core.registries.Registries
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject

/**
 * Each property holds only a RegistryObject: its builder lambda runs when ENTITIES fires
 * registration on a mod event bus, and get() on it has no value before then.
 */
object ModEntities {
    /**
     * Every type's id is this namespace plus its register name, for example
     * sbw_helldiver:c4_charge.
     */
    val ENTITIES: DeferredRegister<EntityType<*>> = DeferredRegister.create(Registries.ENTITY_TYPE, "sbw_helldiver")

    /**
     * sized takes width then height of the hitbox in blocks, and clientTrackingRange is in chunks.
     * At 16 the silo missile is tracked farthest of the four types.
     */
    val SILO_MISSILE: RegistryObject<EntityType<SiloMissileEntity>> = ENTITIES.register("silo_missile") {
        EntityType.Builder.of(::SiloMissileEntity, MobCategory.MISC).sized(0.5f, 0.5f).clientTrackingRange(16).build("silo_missile")
    }
    val HELLBOMB: RegistryObject<EntityType<HellbombEntity>> = ENTITIES.register("hellbomb") {
        EntityType.Builder.of(::HellbombEntity, MobCategory.MISC).sized(1.0f, 1.4f).clientTrackingRange(10).build("hellbomb")
    }
    /**
     * At 1.6 by 2.2 the hellpod has the largest hitbox here. MISC keeps all four types out of the
     * mob spawning categories.
     */
    val ITEM_DELIVERY_HELLPOD: RegistryObject<EntityType<ItemDeliveryHellpodEntity>> = ENTITIES.register("item_delivery_hellpod") {
        EntityType.Builder.of(::ItemDeliveryHellpodEntity, MobCategory.MISC).sized(1.6f, 2.2f).clientTrackingRange(10).build("item_delivery_hellpod")
    }
    /**
     * The C-4 charge has the smallest hitbox and the shortest tracking range, 8 chunks.
     */
    val C4_CHARGE: RegistryObject<EntityType<C4ChargeEntity>> = ENTITIES.register("c4_charge") {
        EntityType.Builder.of(::C4ChargeEntity, MobCategory.MISC).sized(0.3f, 0.2f).clientTrackingRange(8).build("c4_charge")
    }
}
