/*
 * Example host: does the Forge loader's part and no more. It constructs the mod class, fires the
 * registration and setup events once, makes a server level with one player and the client's level
 * with its local player, and then carries out host commands read from standard input, one a line,
 * printing what the mod's code computed. Standing in for the game, it keeps a client copy of each
 * server entity (position and synced data), ticks the client and posts its input and render events.
 */
package com.example.sbwhelldiver.example

import com.atsuishio.superbwarfare.event.ClientEventHandler
import com.atsuishio.superbwarfare.item.gun.GunItem
import com.example.sbwhelldiver.SbwHelldiver
import com.example.sbwhelldiver.client.C4Visual
import com.example.sbwhelldiver.client.HellbombFlashVisual
import com.example.sbwhelldiver.client.SiloDesignatorVisual
import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.example.sbwhelldiver.init.ModCreativeTabs
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.survival.BeaconEnergy
import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.Camera
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.MultiPlayerGameMode
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityDimensions
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.client.event.EntityRenderersEvent
import net.minecraftforge.client.event.InputEvent
import net.minecraftforge.client.event.RenderGuiEvent
import net.minecraftforge.client.event.RenderGuiOverlayEvent
import net.minecraftforge.client.event.RenderHandEvent
import net.minecraftforge.client.event.RenderLevelStageEvent
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext
import net.minecraftforge.registries.RegisterEvent
import org.joml.Matrix4f
import org.joml.Quaternionf
import org.lwjgl.glfw.GLFW
import top.theillusivec4.curios.api.CuriosApi

/**
 * Every line of output goes through out, which prints by default, so a caller can collect results
 * instead.
 */
class ExampleHost(private val out: (String) -> Unit = ::println) {
    val level = ServerLevel()
    val player = ServerPlayer(level)
    val client = ClientLevel()
    val localPlayer = LocalPlayer(client)
    /**
     * Client copies keyed by the server entity id. sync creates, updates and prunes them.
     */
    private val copies = HashMap<Int, Entity>()
    /** The client's game mode: an interaction with a client copy also runs on its server entity, as the game's interact packet does. */
    private val serverInteraction = object : MultiPlayerGameMode() {
        override fun interact(player: Player, target: Entity, hand: InteractionHand): InteractionResult {
            // Client copies share ids with their server entities, so the same id finds the server
            // entity. Its result is dropped, and the client game mode's own result is returned.
            level.getEntity(target.id)?.interact(this@ExampleHost.player, hand)
            return super.interact(player, target, hand)
        }
    }

    /**
     * How many server sounds, client sounds and packets have already been printed, so each listing
     * command prints only new ones.
     */
    private var soundsShown = 0
    private var clientSoundsShown = 0
    private var packetsShown = 0

    init {
        // Touching loaded runs the one-time loader work. Later hosts in the same process reuse the
        // same registrations.
        loaded
        player.setPos(0.0, 64.0, 3.0)
        level.addFreshEntity(player)
        BeaconNetwork.CHANNEL.clientPlayer = player
        localPlayer.id = player.id
        localPlayer.uuid = player.uuid
        client.addFreshEntity(localPlayer)
        // Points the client singleton at this client level, the local player, no open screen and
        // the forwarding game mode.
        Minecraft.getInstance().apply { level = client; player = localPlayer; screen = null; gameMode = serverInteraction }
        // The first sync gives the client its copies before any command runs.
        sync()
    }

    fun run(line: String) {
        command(line)
        // Each command is followed by a sync, so the client sees the command's server changes
        // before the next line.
        sync()
    }

    private fun command(line: String) {
        // Splitting into at most six pieces keeps the sixth whole, spaces included. For example,
        // "summon hellbomb 0 64 0 {A: 1}" leaves "{A: 1}" as the SNBT. A blank line becomes a
        // single empty piece, and "# note" starts with "#", so both are skipped.
        val args = line.trim().split(Regex("\\s+"), limit = 6)
        when (args[0]) {
            "", "#" -> return
            "tab" -> ModCreativeTabs.MAIN.get().displayItems.forEach { stack ->
                val energy = stack.tag?.takeIf { it.contains("Energy") }?.let { " energy=${BeaconEnergy.get(stack)}/${BeaconEnergy.capacity()}" } ?: ""
                // Energy is printed only for stacks whose tag holds an Energy entry.
                out("${stack.item}$energy")
            }
            "summon" -> summon(args[1], args[2].toDouble(), args[3].toDouble(), args[4].toDouble(), args.getOrNull(5))
            "tick" -> repeat(args.getOrNull(1)?.toInt() ?: 1) { level.tick(); sync(); clientTick() }.also { entities() }
            "give" -> give(args[1], args.getOrNull(2) ?: "hand")
            "tp" -> player.setPos(args[1].toDouble(), args[2].toDouble(), args[3].toDouble())
            "aim" -> { player.yRot = args[1].toFloat(); player.xRot = args[2].toFloat() }
            "use" -> use()
            "fire" -> GunItem.pressFire(player)
            "release" -> GunItem.releaseFire(player)
            "key" -> MinecraftForge.EVENT_BUS.post(InputEvent.MouseButton.Pre(if (args[1] == "c4_detonate") 1 else 0, GLFW.GLFW_PRESS))
            "zoom" -> { ClientEventHandler.zoom = args[1] == "on"; ClientEventHandler.zoomPos = if (ClientEventHandler.zoom) 1.0 else 0.0 }
            "screen" -> Minecraft.getInstance().screen = if (args[1] == "open") Screen() else null
            "render" -> render()
            "hurt" -> entity(args[1])?.let { target ->
                val sources = level.damageSources()
                // The third argument "explosion" picks an explosion source; anything else uses the
                // generic one. The printed value is what hurt returned, not the new health. A
                // non-numeric amount throws.
                out("hurt=${target.hurt(if (args.getOrNull(3) == "explosion") sources.explosion(null, null) else sources.generic(), args[2].toFloat())}")
            }
            "kill" -> entity(args[1])?.kill()
            "entities" -> entities()
            "player" -> showPlayer()
            "sounds" -> {
                // Prints only sounds past the last count, then moves the count to the list size.
                level.sounds.drop(soundsShown).forEach { out("sound ${it.id()} at ${it.at()}") }.also { soundsShown = level.sounds.size }
                // Client-side sounds are kept and counted apart from server sounds.
                val played = Minecraft.getInstance().soundManager.played
                played.drop(clientSoundsShown).forEach { out("client sound ${it.sound.location}") }.also { clientSoundsShown = played.size }
            }
            "packets" -> BeaconNetwork.CHANNEL.sent.drop(packetsShown).forEach { out("packet ${it.direction()} ${it.message()}") }
                .also { packetsShown = BeaconNetwork.CHANNEL.sent.size }
            "help" -> out("tab | summon <type> <x> <y> <z> [snbt] | tick [n] | give <item> [hand|back|chest] | tp <x> <y> <z> | aim <yaw> <pitch> | use | fire | release | key c4_throw|c4_detonate | zoom on|off | screen open|close | render | hurt <id> <amount> [explosion] | kill <id> | entities | player | sounds | packets")
            else -> out("unknown command: ${args[0]}")
        }
    }

    /**
     * The coordinates are parsed by the caller, so a bad number throws there, before any entity
     * exists.
     */
    private fun summon(type: String, x: Double, y: Double, z: Double, snbt: String?) {
        val entity: Entity = when (type) {
            "item_delivery_hellpod" -> ModEntities.ITEM_DELIVERY_HELLPOD.get().create(level)
            "hellbomb" -> ModEntities.HELLBOMB.get().create(level)
            "silo_missile" -> ModEntities.SILO_MISSILE.get().create(level)
            "c4_charge" -> ModEntities.C4_CHARGE.get().create(level)
            "zombie" -> ZOMBIE.create(level)
            else -> null
        } ?: return out("unknown entity: $type")
        // The owner is set before the SNBT is loaded, so an Owner in the SNBT replaces the player.
        if (entity is AbstractHellpodEntity) entity.ownerUUID = player.uuid
        if (snbt != null) entity.load(Snbt(snbt).compound())
        // The position is set after load, so the command's coordinates win over any position in
        // the SNBT.
        entity.setPos(x, y, z)
        level.addFreshEntity(entity)
        out("summoned #${entity.id} $type")
    }

    private fun give(name: String, where: String) {
        // Items are looked up under the mod's namespace only, so the name is given without a
        // prefix.
        val item = ItemStack.ITEMS["sbw_helldiver:$name"] ?: return out("unknown item: $name")
        val stack = ItemStack(item)
        // Only the back slot goes through Curios and can refuse the item. Chest and hand always
        // take it, replacing what was there.
        val placed = when (where) {
            "back" -> CuriosApi.equip(player, "back", 0, stack)
            "chest" -> { player.setItemSlot(EquipmentSlot.CHEST, stack); true }
            else -> { player.setMainHandItem(stack); true }
        }
        out(if (placed) "gave $name to $where" else "could not put $name in $where")
    }

    private fun use() {
        // The client's use input comes first; a handler that cancels it has done the interaction itself.
        if (MinecraftForge.EVENT_BUS.post(InputEvent.InteractionKeyMappingTriggered(false, InteractionHand.MAIN_HAND))) return out("use: handled by the client input")
        // Looks only at entities whose squared distance from the eye is under 36, that is within 6
        // blocks, nearest first.
        val near = level.entities().filter { it !== player && it.distanceToSqr(player.eyePosition) < 36.0 }
            .sortedBy { it.distanceToSqr(player.eyePosition) }
        for (target in near) {
            val result = target.interactAt(player, player.eyePosition, InteractionHand.MAIN_HAND)
            // The first entity that does not PASS ends the search and is reported.
            if (result != InteractionResult.PASS) return out("use #${target.id}: $result")
        }
        out("use: PASS")
    }

    /**
     * An unknown id prints a notice and yields null. A non-numeric id throws.
     */
    private fun entity(id: String): Entity? = level.getEntity(id.toInt()) ?: null.also { out("no entity #$id") }

    /**
     * Lists every server entity except the player, one line each.
     */
    private fun entities() = level.entities().filter { it !== player }.forEach { entity ->
        val state = StringBuilder("#${entity.id} ${entity.type} at ${entity.position()}")
        if (entity is AbstractHellpodEntity) state.append(" phase=${entity.phase} age=${entity.phaseAge} health=${entity.health}")
        if (entity is ItemDeliveryHellpodEntity) {
            // One entry per side, in the order the enum declares them.
            ItemDeliveryHellpodEntity.Side.entries.forEach { state.append(" ${it.name.lowercase()}=${entity.item(it).describe()}") }
            if (entity.carriesSoloSilo) state.append(" silo taken=${entity.siloControllerTaken} fired=${entity.siloFired}")
        }
        // Living entities also show their own health.
        if (entity is LivingEntity) state.append(" health=${entity.health}")
        out(state.toString())
    }

    private fun showPlayer() {
        out("player at ${player.position()} hand=${player.mainHandItem.describe()} health=${player.health}")
        out("inventory: " + player.inventory.items.filter { !it.isEmpty }.joinToString { it.describe() })
        player.messages.forEach { out("message: ${it.string}") }
        // Messages are cleared after printing, so each is shown once.
        player.messages.clear()
    }

    /** The game's entity sync: each server entity gets a client copy that follows its position and synced data. */
    private fun sync() {
        val server = level.entities()
        // Copies whose server entity no longer exists are discarded from the client and dropped
        // from the map.
        copies.values.removeIf { copy -> server.none { it.id == copy.id }.also { gone -> if (gone) copy.discard() } }
        for (entity in server) {
            // The player's copy is always the local player. Other entities reuse their copy, or
            // get a new one of the same type with the same id and uuid. A type that cannot create
            // on the client is skipped.
            val copy = if (entity === player) localPlayer else copies[entity.id]
                ?: entity.type.create(client)?.also { it.id = entity.id; it.uuid = entity.uuid } ?: continue
            copy.entityData.assignValues(entity.entityData)
            copy.moveTo(entity.x, entity.y, entity.z, entity.yRot, entity.xRot)
            // A new copy joins the client level only once placed and filled, as a spawned entity does.
            if (copy !== localPlayer && copies.putIfAbsent(entity.id, copy) == null) client.addFreshEntity(copy)
        }
        // The hand and chest items are mirrored on the local player, so client rendering and input
        // see the same gear.
        localPlayer.setMainHandItem(player.mainHandItem)
        localPlayer.setItemSlot(EquipmentSlot.CHEST, player.getItemBySlot(EquipmentSlot.CHEST))
        // Copies every Curios slot type, stack by stack, from the server player to the local
        // player. The !! calls throw if either player has no Curios inventory or handler for a
        // slot.
        for (slot in CuriosApi.slotSizes.keys) {
            val from = CuriosApi.getCuriosInventory(player).orElse(null)!!.getStacksHandler(slot).orElse(null)!!.stacks
            val to = CuriosApi.getCuriosInventory(localPlayer).orElse(null)!!.getStacksHandler(slot).orElse(null)!!.stacks
            for (index in 0 until from.slots) to.setStackInSlot(index, from.getStackInSlot(index))
        }
    }

    /**
     * Order of a client tick: the START event, the client level tick, the sound manager tick, then
     * the END event.
     */
    private fun clientTick() {
        MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.START))
        client.tick()
        Minecraft.getInstance().soundManager.tick()
        MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.END))
    }

    /** Draws one frame: each client entity through its renderer, the level stages, the hands and the GUI, counting what is drawn. */
    private fun render() {
        val dispatcher = Minecraft.getInstance().entityRenderDispatcher
        // Each copy is drawn with a fresh pose stack and buffer, partial tick 0 and full light.
        for (copy in client.entities().filter { it !== localPlayer }) {
            val renderer = dispatcher.getRenderer(copy) ?: continue
            // Vertices are counted as the change in the shared BufferBuilder counter across the
            // call.
            val before = BufferBuilder.written
            // A renderer that throws is reported with its message instead of ending the frame.
            val drawn = runCatching { renderer.render(copy, copy.yRot, 0f, PoseStack(), MultiBufferSource.BufferSource(), LIGHT) }
            out("render #${copy.id} ${copy.type}: " + drawn.fold({ "${BufferBuilder.written - before} vertices" }, { "stopped: ${it.message}" }))
        }
        val before = BufferBuilder.written
        // The camera sits at the local player's eyes, turned by 180 minus the yaw.
        val camera = Camera(localPlayer.eyePosition, Quaternionf().rotateY(Math.toRadians(180.0 - localPlayer.yRot).toFloat()))
        // Posts every level stage in declaration order, each with a fresh pose stack and an
        // identity projection.
        for (stage in RenderLevelStageEvent.Stage.entries) MinecraftForge.EVENT_BUS.post(RenderLevelStageEvent(stage, PoseStack(), Matrix4f(), 0f, camera))
        out("render level: ${BufferBuilder.written - before} vertices")
        val hands = BufferBuilder.written
        MinecraftForge.EVENT_BUS.post(RenderHandEvent(InteractionHand.MAIN_HAND, PoseStack(), MultiBufferSource.BufferSource(), LIGHT, 0f))
        out("render hands: ${BufferBuilder.written - hands} vertices")
        val gui = GuiGraphics()
        // The crosshair counts as hidden when a subscriber cancels its Pre event.
        val crosshair = RenderGuiOverlayEvent.Pre(NamedGuiOverlay(VanillaGuiOverlay.CROSSHAIR.id())).also(MinecraftForge.EVENT_BUS::post)
        MinecraftForge.EVENT_BUS.post(RenderGuiEvent.Post(gui))
        out("render gui: crosshair ${if (crosshair.isCanceled) "hidden" else "shown"}, ${gui.blits} blits")
    }

    /**
     * An empty stack prints as "empty"; any other stack as count and item.
     */
    private fun ItemStack.describe() = if (isEmpty) "empty" else "${count}x $item"

    /** Reads the SNBT of a summon command: compounds, quoted or bare strings, numbers with b/s/L/f/d. */
    private class Snbt(private val text: String) {
        private var at = 0
        private fun skip() { while (at < text.length && text[at].isWhitespace()) at++ }
        /**
         * Skips whitespace, then requires the expected character and steps past it. On a mismatch,
         * require throws with the position and the text.
         */
        private fun expect(c: Char) { skip(); require(text[at++] == c) { "expected $c at $at in $text" } }

        fun compound(): CompoundTag {
            val tag = CompoundTag()
            expect('{')
            skip()
            // Reads key:value pairs until the closing brace. A nested compound is read
            // recursively, and the comma between pairs is optional.
            while (text[at] != '}') {
                val key = token()
                expect(':')
                skip()
                if (text[at] == '{') tag.put(key, compound()) else value(tag, key, token())
                skip()
                if (text[at] == ',') at++
                skip()
            }
            // Steps over the closing brace, so a caller that read a nested compound continues
            // after it.
            at++
            return tag
        }

        private fun token(): String {
            skip()
            // A quoted string ends at the next quote, with no escapes. The position moves past
            // both quotes, so "ab" advances by 2 + 2 = 4.
            if (text[at] == '"') return text.substring(at + 1, text.indexOf('"', at + 1)).also { at += it.length + 2 }
            val start = at
            // A bare token runs to the next comma, colon or closing brace and is trimmed, so it
            // may contain inner spaces.
            while (at < text.length && text[at] !in ",:}") at++
            return text.substring(start, at).trim()
        }

        private fun value(tag: CompoundTag, key: String, raw: String) {
            // The suffix is dropped to test the number. For example, "5b" becomes a byte, "3L" a
            // long, "2.5f" a float and "7" an int. Anything else is stored as a string.
            val number = raw.dropLast(1)
            when {
                raw.endsWith("b") && number.toIntOrNull() != null -> tag.putByte(key, number.toByte())
                raw.endsWith("L") && number.toLongOrNull() != null -> tag.putLong(key, number.toLong())
                raw.endsWith("f") && number.toFloatOrNull() != null -> tag.putFloat(key, number.toFloat())
                raw.endsWith("d") && number.toDoubleOrNull() != null -> tag.putDouble(key, number.toDouble())
                raw.toIntOrNull() != null -> tag.putInt(key, raw.toInt())
                else -> tag.putString(key, raw)
            }
        }
    }

    companion object {
        /** The loader's part, done once: construct the mod, fire registration and setup, register the subscribers. */
        private val loaded by lazy {
            // Constructing the mod attaches its registers to the mod bus. The register events must
            // come next, because the setup work and the renderer registration look up registered
            // entries.
            SbwHelldiver()
            val bus = FMLJavaModLoadingContext.get().modEventBus
            for (key in listOf(Registries.ITEM, Registries.ENTITY_TYPE, Registries.SOUND_EVENT, Registries.CREATIVE_MODE_TAB)) bus.post(RegisterEvent(key))
            bus.post(FMLCommonSetupEvent())
            // Subscribes the three client visuals to the game bus, as the loader does for event
            // subscribers.
            for (subscriber in listOf(C4Visual, SiloDesignatorVisual, HellbombFlashVisual)) MinecraftForge.EVENT_BUS.register(subscriber)
            val renderers = EntityRenderersEvent.RegisterRenderers()
            bus.post(renderers)
            // Each provider is built with a fresh context, and the renderer is stored under its
            // entity type for the dispatcher to find.
            renderers.providers.forEach { (type, provider) ->
                Minecraft.getInstance().entityRenderDispatcher.renderers[type] = provider.create(EntityRendererProvider.Context())
            }
        }
        private const val LIGHT = 0xF000F0
        /**
         * Builds a zombie type as a plain living entity with a 0.6 by 1.95 box, so there is a
         * target to hurt and to use in blasts.
         */
        private val ZOMBIE = EntityType<LivingEntity>(::LivingEntity, EntityDimensions(0.6f, 1.95f), "minecraft:zombie")

        @JvmStatic
        fun main(args: Array<String>) {
            val host = ExampleHost()
            // Runs each line of standard input in order until the input ends.
            generateSequence(::readlnOrNull).forEach(host::run)
        }
    }
}
