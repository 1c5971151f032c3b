/*
 * Server-side tests of the item delivery hellpod in its solo silo, item rack and hellbomb payload
 * forms. They cover deployment, handing out items, a guided missile strike, damage and drops,
 * saving and loading, and retraction, all driven through ExampleHost commands. sounds strips the
 * namespace from each sound id the level played. pod requires exactly one hellpod in the level.
 * rackPod summons a pod with a beacon in front and a common sample behind, then waits 30 ticks.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Phase
import com.example.sbwhelldiver.entity.HellbombEntity
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity.Side
import com.example.sbwhelldiver.entity.SiloMissileEntity
import com.example.sbwhelldiver.example.ExampleHost
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.network.HellbombBlastPacket
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.item.ItemEntity
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class HellpodTest {
    private val host = ExampleHost {}
    private fun run(vararg lines: String) = lines.forEach(host::run)
    private fun pod() = host.level.entities().filterIsInstance<ItemDeliveryHellpodEntity>().single()
    private fun zombies() = host.level.entities().filter { it.type.toString() == "minecraft:zombie" }.map { it as LivingEntity }
    private fun sounds() = host.level.sounds.map { it.id().toString().substringAfter(':') }

    private fun rackPod() = run(
        "summon item_delivery_hellpod 0 64 0 {FrontItem:{id:\"sbw_helldiver:beacon\",Count:1b},RearItem:{id:\"sbw_helldiver:common_sample\",Count:1b}}",
        "tick 30",
    )

    @Test
    fun `the solo silo deploys, hands out the designator, launches a guided missile and retracts`() {
        // Only channel messages sent after this point are searched for the blast packet.
        val sentBefore = BeaconNetwork.CHANNEL.sent.size
        // The zombie at z -18 is where the missile should land. The one at z -30 is past the
        // blast.
        run("summon item_delivery_hellpod 0 64 0 {SoloSilo:1b}", "summon zombie 0 64 -18", "summon zombie 0 64 -30", "tick 60")
        assertTrue("sfx_solo_silo_deploy" in sounds())
        // Standing at z 0.9 facing yaw 180 and pitched 45 down, use takes the designator from the
        // silo.
        run("tp 0 64 0.9", "aim 180 45", "use")
        assertTrue(pod().siloControllerTaken)
        run("tick 30", "aim 180 5", "fire", "tick 20")
        assertTrue(pod().siloFired)
        assertTrue(listOf("sfx_solo_silo_fire", "sfx_solo_silo_launch").all { it in sounds() })
        // While fire is held the missile follows the aim; after the release it keeps the last point.
        val missile = host.level.entities().filterIsInstance<SiloMissileEntity>().single()
        val straight = missile.designatorPoint
        run("aim 176 5", "tick 2")
        val turned = missile.designatorPoint
        // Turning from yaw 180 to 176 moves the designated point more than half a block toward
        // negative x.
        assertTrue(turned.x < straight.x - 0.5)
        run("release", "aim 190 5", "tick 2")
        // After release the point stays where it was last turned, even though the aim moves on to
        // 190.
        assertEquals(turned, missile.designatorPoint)
        run("tick 100")
        // Released at pitch 5 from the eye, the missile comes down about 18 blocks ahead.
        assertTrue("sfx_solo_silo_guide_end_a" in sounds() && "sfx_solo_silo_impact_crack" in sounds())
        val (near, far) = zombies().partition { it.z > -25 }
        // The near zombie is gone or removed, while the one at z -30 keeps its full 20 health.
        assertTrue(near.isEmpty() || near.single().isRemoved)
        assertEquals(20f, far.single().health)
        val blast = BeaconNetwork.CHANNEL.sent.drop(sentBefore).map { it.message() }.filterIsInstance<HellbombBlastPacket>().single()
        // The blast origin lies within one block of z -18.
        assertTrue(blast.origin.z in -19.0..-17.0)
        assertTrue(host.level.entities().none { it is ItemDeliveryHellpodEntity && it.phase == Phase.ACTIVE })
        assertTrue("sfx_solo_silo_retract_a" in sounds())
    }

    @Test
    fun `the rack pod hands out the item the player looks at and retracts when empty`() {
        rackPod()
        // From z -1.2 facing yaw 0 (toward positive z), use takes the rear item. The pod stays
        // active because the front item is still there.
        run("tp 0 64 -1.2", "aim 0 30", "use")
        assertTrue(pod().item(Side.REAR).isEmpty)
        assertEquals("sbw_helldiver:common_sample", host.player.inventory.items.first { !it.isEmpty }.item.toString())
        assertEquals(Phase.ACTIVE, pod().phase)
        // Taking the front item from the other side empties the pod, and two ticks later it is
        // retracting.
        run("tp 0 64 1.2", "aim 180 30", "use", "tick 2")
        assertTrue(pod().item(Side.FRONT).isEmpty)
        assertEquals(Phase.RETRACTING, pod().phase)
    }

    @Test
    fun `explosions do half damage and a destroyed or killed rack pod drops its payload`() {
        rackPod()
        val pod = pod()
        run("hurt ${pod.id} 40 explosion")
        // Worked: 40 explosion damage is halved to 20, taking 100 down to 80. Then 30 plain damage
        // leaves 50, and 60 more destroys the pod.
        assertEquals(80f, pod.health)
        run("hurt ${pod.id} 30")
        assertEquals(50f, pod.health)
        run("hurt ${pod.id} 60")
        assertTrue(pod.isRemoved)
        // The destroyed pod drops both payload items, giving two item entities.
        assertEquals(2, host.level.entities().count { it is ItemEntity })

        rackPod()
        val second = host.level.entities().filterIsInstance<ItemDeliveryHellpodEntity>().single { !it.isRemoved }
        // Killing the second pod twice adds only two items, four in all, so its payload is dropped
        // once.
        second.kill()
        second.kill()
        assertEquals(4, host.level.entities().count { it is ItemEntity })
    }

    @Test
    fun `saving and loading keeps the phase, health, owner and payload`() {
        rackPod()
        run("tp 0 64 -1.2", "aim 0 30", "use", "hurt ${pod().id} 10")
        // The pod is saved after its rear item was taken and it took 10 damage. The copy should
        // therefore have 90 health, only the front beacon, and the player as owner.
        val saved = pod().saveWithoutId(CompoundTag())
        val copy = ModEntities.ITEM_DELIVERY_HELLPOD.get().create(host.level)!!
        copy.load(saved)
        assertEquals(Phase.ACTIVE, copy.phase)
        assertEquals(90f, copy.health)
        assertEquals(host.player.uuid, copy.ownerUUID)
        assertEquals("sbw_helldiver:beacon", copy.item(Side.FRONT).item.toString())
        assertTrue(copy.item(Side.REAR).isEmpty)
    }

    @Test
    fun `the hellbomb pod deploys an owned bomb, ignores damage and retracts once the bomb is gone`() {
        run("summon item_delivery_hellpod 0 64 0 {HellbombPayload:1b}", "tick 60")
        val bomb = host.level.entities().filterIsInstance<HellbombEntity>().single()
        assertEquals(host.player.uuid, bomb.deliveryOwner)
        // hurt returns false, so the pod takes no damage while it carries the bomb.
        assertFalse(pod().hurt(host.level.damageSources().generic(), 50f))
        run("tick 20")
        assertEquals(Phase.ACTIVE, pod().phase)
        // The pod starts retracting only once the bomb is gone, and 80 ticks later no hellpod is
        // left.
        run("kill ${bomb.id}", "tick 1")
        assertEquals(Phase.RETRACTING, pod().phase)
        run("tick 80")
        assertNull(host.level.entities().firstOrNull { it is ItemDeliveryHellpodEntity })
    }
}
