/*
 * Lets a player, via a gun-style item, launch a linked silo hellpod and then guide its missile.
 * The stack's tag holds two UUIDs: the linked silo, stored by link, and the launched missile,
 * stored by markFired. The ammo count tracks readiness: link sets it to 1 and markFired sets it to
 * 0. shoot asks the silo to trigger, and inventoryTick later uses up the stack once the silo has
 * fired or guidance ends. Releasing the fire key, or a SiloFirePacket, reaches stopGuiding.
 */
package com.example.sbwhelldiver.item

import com.atsuishio.superbwarfare.data.gun.GunData
import com.atsuishio.superbwarfare.data.gun.ShootParameters
import com.atsuishio.superbwarfare.item.gun.GunItem
import com.example.sbwhelldiver.client.SiloDesignatorVisual
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.example.sbwhelldiver.entity.SiloMissileEntity
import java.util.UUID
import java.util.function.Consumer
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraftforge.client.extensions.common.IClientItemExtensions

class SiloDesignatorItem(properties: Item.Properties) : GunItem(properties) {
    override fun hasMeleeAttack(data: GunData) = false
    override fun canEditAttachments(data: GunData) = false

    /**
     * Only a Player may fire, and only while no missile UUID is stored, so each designator
     * launches at most once.
     */
    override fun canShoot(data: GunData, shooter: Entity?) = shooter is Player && missileId(data.stack) == null

    override fun shoot(parameters: ShootParameters) {
        val player = parameters.shooter as? ServerPlayer ?: return
        val stack = parameters.data.stack
        // The server checks again: the stack must be the main-hand item and the player must have
        // no container screen open.
        if (!player.isAlive || player.isSpectator || player.mainHandItem != stack || player.containerMenu != player.inventoryMenu || missileId(stack) != null) return
        // trigger is not true when there is no silo UUID, the entity is not loaded, it is some
        // other type, or triggerSilo returns false; each of these shows the message.
        val trigger = (siloId(stack)?.let { player.serverLevel().getEntity(it) } as? ItemDeliveryHellpodEntity)?.triggerSilo(player, true)
        if (trigger != true) player.displayClientMessage(Component.translatable("message.sbw_helldiver.silo_unavailable"), true)
    }

    override fun onFireKeyRelease(data: GunData, player: Player, power: Double, zoom: Boolean) {
        if (player is ServerPlayer) stopGuiding(player)
    }

    override fun initializeClient(consumer: Consumer<IClientItemExtensions>) {
        consumer.accept(object : IClientItemExtensions {
            override fun getCustomRenderer(): BlockEntityWithoutLevelRenderer = SiloDesignatorVisual.itemRenderer
        })
    }

    override fun inventoryTick(stack: ItemStack, level: Level, entity: Entity, slot: Int, selected: Boolean) {
        super.inventoryTick(stack, level, entity, slot, selected)
        val player = entity as? ServerPlayer ?: return
        val entityId = missileId(stack)
        if (entityId == null) {
            val linkedSiloId = siloId(stack) ?: return
            val linkedSilo = player.serverLevel().getEntity(linkedSiloId) as? ItemDeliveryHellpodEntity
            // Before launch, an unloaded or unfired silo sets the charge back to 1 on every tick,
            // while a silo that has fired uses up the stack.
            if (linkedSilo?.siloFired == true) stack.shrink(1) else setCharge(stack, 1)
            return
        }
        val missile = player.serverLevel().getEntity(entityId) as? SiloMissileEntity
        // A missile that is missing, or no longer guided by this player, counts as lost guidance,
        // just as deselecting the item does: any missile found is released and the designator is
        // used up.
        if (!selected || missile?.guidedBy(player) != true) {
            missile?.release(player)
            stack.shrink(1)
        }
    }

    override fun onEntityItemUpdate(stack: ItemStack, entity: ItemEntity): Boolean {
        // Once a missile is recorded, a dropped designator is discarded on the server rather than
        // kept as an item.
        if (entity.level().isClientSide || missileId(stack) == null) return false
        entity.discard()
        return true
    }

    companion object {
        private const val SILO = "SoloSilo"
        private const val SHOT = "SoloSiloMissile"
        /**
         * Gives null when the stack has no tag or no UUID under that key.
         */
        private fun read(stack: ItemStack, key: String) =
            stack.tag?.takeIf { it.hasUUID(key) }?.getUUID(key)

        private fun bind(stack: ItemStack, key: String, id: UUID) = stack.getOrCreateTag().putUUID(key, id)

        private fun setCharge(stack: ItemStack, charge: Int) {
            val data = GunData.from(stack)
            // Skipping an unchanged value stops inventoryTick from saving the gun data on every
            // tick.
            if (data.ammo.get() == charge) return
            data.ammo.set(charge)
            data.save()
        }

        fun link(stack: ItemStack, silo: UUID) {
            bind(stack, SILO, silo)
            setCharge(stack, 1)
        }

        /**
         * Gives null for any other item, so callers may pass any stack.
         */
        fun siloId(stack: ItemStack) = if (stack.item is SiloDesignatorItem) read(stack, SILO) else null
        fun markFired(stack: ItemStack, missile: UUID) { bind(stack, SHOT, missile); setCharge(stack, 0) }
        fun missileId(stack: ItemStack) = if (stack.item is SiloDesignatorItem) read(stack, SHOT) else null

        fun stopGuiding(player: ServerPlayer) {
            if (!player.isAlive || player.isSpectator) return
            val stack = player.mainHandItem
            if (stack.item !is SiloDesignatorItem) return
            val level = player.serverLevel()
            (siloId(stack)?.let(level::getEntity) as? ItemDeliveryHellpodEntity)?.triggerSilo(player, false)
            val shot = missileId(stack) ?: return
            (level.getEntity(shot) as? SiloMissileEntity)?.release(player, player.containerMenu == player.inventoryMenu)
            stack.shrink(1)
        }
    }
}
