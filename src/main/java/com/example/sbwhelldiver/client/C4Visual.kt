/*
 * Client-side handling for a C4 loadout: it stores state and animation timing sent by the server,
 * turns attack and use input into action packets while the loadout is selected, and draws the
 * first-person hands, the backpack and the remote. receive records the animated player, action,
 * start tick and length. drawHands reads these each frame to pick a pose frame, and
 * clearPlayerAnimation drops them when the local player instance changes. The input handlers
 * cancel vanilla handling and call sendAction, where use means detonate and attack means throw.
 */
package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.init.ModKeyMappings
import com.example.sbwhelldiver.item.C4Backpack
import com.example.sbwhelldiver.item.C4Loadout
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.network.C4ActionPacket
import com.example.sbwhelldiver.network.C4RackStatePacket
import com.example.sbwhelldiver.network.C4StatePacket
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.Minecraft
import net.minecraft.client.model.geom.ModelPart
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.player.PlayerRenderer
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.player.PlayerModelPart
import net.minecraft.world.item.ItemDisplayContext
import net.minecraft.world.item.ItemStack
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.InputEvent
import net.minecraftforge.client.event.RenderHandEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.EventPriority
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import org.lwjgl.glfw.GLFW

@Mod.EventBusSubscriber(value = [Dist.CLIENT], modid = "sbw_helldiver")
object C4Visual {
    /**
     * Shared animation state written by receive and read by drawHands; it is meaningful only while
     * animatedPlayer is the current local player.
     */
    private var animatedPlayer: LocalPlayer? = null
    private var animation: C4Loadout.Action? = null
    private var animationStart = 0
    private var animationTicks = 1
    // Backpack mesh parts to hide for each remaining charge count (0..6).
    private val hiddenByCount = (0..6).map { count -> (count+1..6).map { "ammo_box_0$it" }.toSet() }
    /**
     * Lazy, so renderer() runs and reads the Minecraft instance's dispatchers only on first
     * access.
     */
    val packItemRenderer by lazy { renderer(true) }
    val remoteItemRenderer by lazy { renderer(false) }

    /**
     * Loadout state is always applied first. An animation value of -2 is a state-only update that
     * leaves the running animation untouched.
     */
    internal fun receive(state: C4StatePacket) {
        val player = Minecraft.getInstance().player ?: return
        C4Loadout.updateClient(player, state)
        if (state.animation == -2) return
        animatedPlayer = player
        // An index outside the enum gives null, and a negative slot also clears the animation.
        val action = C4Loadout.Action.entries.getOrNull(state.animation)
        animation = if (state.slot >= 0) action else null
        animation?.let {
            animationStart = player.tickCount
            // Clamped to 1..action length, e.g. duration 40 with a 25-tick action gives 25, and
            // duration 0 gives 1.
            animationTicks = state.duration.coerceIn(1, it.ticks)
        }
    }

    internal fun receiveRackState(state: C4RackStatePacket) {
        // Rack counts can target any player entity in the level; unknown ids or non-players are
        // ignored.
        val player = Minecraft.getInstance().level?.getEntity(state.playerId) as? Player ?: return
        C4Loadout.updateRackCount(player, state.count)
    }

    /**
     * Highest priority so the button is cancelled before other listeners see it. Both press and
     * release of use/attack are swallowed while the loadout is selected and no screen is open.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    fun interceptMouse(event: InputEvent.MouseButton.Pre) {
        val minecraft = Minecraft.getInstance()
        val player = minecraft.player ?: return
        if (minecraft.screen != null || C4Loadout.selected(player) == null) return
        val use = minecraft.options.keyUse.matchesMouse(event.button)
        if (!use && !minecraft.options.keyAttack.matchesMouse(event.button)) return
        event.isCanceled = true
        // Only presses send an action, and not when the same button is also bound to INTERACT, so
        // that button is suppressed without acting.
        if (event.action == GLFW.GLFW_PRESS && !ModKeyMappings.INTERACT.matchesMouse(event.button)) sendAction(use)
    }

    @SubscribeEvent
    fun onKeyPressed(event: InputEvent.Key) {
        // Only initial presses count; repeats and releases are ignored.
        if (event.action != GLFW.GLFW_PRESS) return
        val minecraft = Minecraft.getInstance()
        val player = minecraft.player ?: return
        if (minecraft.screen != null || C4Loadout.selected(player) == null) return
        if (ModKeyMappings.INTERACT.matches(event.key, event.scanCode)) return
        val use = minecraft.options.keyUse.matches(event.key, event.scanCode)
        if (use || minecraft.options.keyAttack.matches(event.key, event.scanCode)) sendAction(use)
    }

    // Blocks regular attack and use interactions while the C4 loadout is selected.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    fun preventRegularInteraction(event: InputEvent.InteractionKeyMappingTriggered) {
        val minecraft = Minecraft.getInstance()
        val player = minecraft.player ?: return
        // Returns unless the loadout is selected and the event is an attack or a use.
        if (C4Loadout.selected(player) == null || !event.isAttack && !event.isUseItem) return
        event.isCanceled = true
        event.setSwingHand(false)
    }

    private fun sendAction(detonate: Boolean) {
        // Detonate carries only the flag. A throw sends the tick lengths of the local THROW,
        // RECOVER and RELOAD clips so the server can time the sequence to them.
        val packet = if (detonate) C4ActionPacket(detonate = true)
            else ShieldPoseSettings.get().c4.let { C4ActionPacket(false, it.clip(C4Loadout.Action.THROW).ticks,
                it.clip(C4Loadout.Action.RECOVER).ticks, it.clip(C4Loadout.Action.RELOAD).ticks) }
        BeaconNetwork.CHANNEL.sendToServer(packet)
    }

    @SubscribeEvent
    fun clearPlayerAnimation(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        val minecraft = Minecraft.getInstance()
        // Identity check: a new or missing LocalPlayer instance drops stale animation state.
        if (minecraft.player != animatedPlayer) {
            animatedPlayer = null
            animation = null
        }
    }

    /** While the loadout has chamber state, both first-person hand passes give way to drawHands. */
    @SubscribeEvent
    fun hands(event: RenderHandEvent) {
        val player = Minecraft.getInstance().player ?: return
        if (C4Loadout.clientChamber(player) == null) return
        event.isCanceled = true
        if (event.hand == InteractionHand.MAIN_HAND) drawHands(player, event.partialTick, event.poseStack, event.multiBufferSource, event.packedLight)
    }

    /**
     * Returns false, drawing nothing, when there is no chamber state or the renderer is not a
     * PlayerRenderer; returns true once both hands are drawn.
     */
    @JvmStatic
    fun drawHands(
        player: LocalPlayer,
        partial: Float,
        pose: PoseStack,
        buffers: MultiBufferSource,
        light: Int,
    ): Boolean {
        val chamber = C4Loadout.clientChamber(player) ?: return false
        val renderer = Minecraft.getInstance().entityRenderDispatcher.getRenderer(player)
            as? PlayerRenderer ?: return false
        // The animation is applied only if it was recorded for this same player instance.
        val action = animation.takeIf { animatedPlayer == player }
        // Fractional ticks, e.g. tickCount 110, start 100, partial 0.5 gives 10.5.
        val elapsed = player.tickCount - animationStart + partial
        val settings = ShieldPoseSettings.get().c4
        // THROW, RECOVER and RELOAD are stretched to the server duration, THROW_HOLD freezes on
        // its last frame, and STOW runs at its own pace. Other actions play until animationTicks
        // runs out and then fall back to the idle start frame.
        val frame = when (action) {
            C4Loadout.Action.THROW,
            C4Loadout.Action.RECOVER,
            C4Loadout.Action.RELOAD ->
                settings.clip(action).at(elapsed, animationTicks)
            C4Loadout.Action.THROW_HOLD -> settings.clip(action).endFrame
            C4Loadout.Action.STOW -> settings.clip(action).at(elapsed)
            else -> if (action != null && elapsed < animationTicks)
                settings.clip(action).at(elapsed)
            else settings.idle.startFrame
        }
        // && binds tighter than ||. For a 20-tick reload the charge reappears from elapsed 12
        // onward.
        val showCharge = chamber > 0 ||
            action == C4Loadout.Action.RELOAD && elapsed >= animationTicks * .6f
        // The left hand holds the charge (hidden when empty); the right always holds the remote.
        drawHand(player, renderer, frame.left, settings.leftMount,
            true, showCharge, pose, buffers, light)
        drawHand(player, renderer, frame.right, settings.rightMount,
            false, true, pose, buffers, light)
        return true
    }

    private fun drawHand(
        player: LocalPlayer,
        renderer: PlayerRenderer,
        grip: C4PoseSettings.Grip,
        mount: C4PoseSettings.Mount,
        left: Boolean,
        showItem: Boolean,
        pose: PoseStack,
        buffers: MultiBufferSource,
        light: Int,
    ) {
        val model = renderer.model
        val arm = if (left) model.leftArm else model.rightArm
        val sleeve = if (left) model.leftSleeve else model.rightSleeve
        val sleevePart = if (left) PlayerModelPart.LEFT_SLEEVE else PlayerModelPart.RIGHT_SLEEVE
        val texture = renderer.getTextureLocation(player)
        val centerX = if (left) .0625f else -.0625f
        // The outer push holds the grip transform. The inner push confines the arm's own rotation
        // and offset, so the item mount is placed relative to the grip, not the arm.
        pose.pushPose()
        pose.translate(grip.position.x, grip.position.y, grip.position.z)
        pose.mulPose(ShieldPoseSettings.rotation(grip.rotation))
        pose.pushPose()
        pose.mulPose(Axis.XP.rotationDegrees(-73f))
        pose.translate(-centerX, -.5625f, 0f)
        drawArmPart(arm, pose, buffers, RenderType.entitySolid(texture), light)
        // The sleeve overlay is drawn only if the player's skin settings show it.
        if (player.isModelPartShown(sleevePart)) {
            drawArmPart(sleeve, pose, buffers, RenderType.entityTranslucent(texture), light)
        }
        pose.popPose()
        if (showItem) {
            pose.translate(mount.position.x, mount.position.y, mount.position.z)
            pose.mulPose(ShieldPoseSettings.rotation(mount.rotation))
            pose.scale(mount.scale, mount.scale, mount.scale)
            MachineMesh.draw(if (left) "c4_charge" else "c4_remote", "",
                0f, pose, buffers, light)
        }
        pose.popPose()
    }

    internal fun drawArmPart(
        part: ModelPart,
        pose: PoseStack,
        buffers: MultiBufferSource,
        type: RenderType,
        light: Int,
    ) {
        // The part's pose, visibility and skipDraw are saved so they can be zeroed and forced on
        // to draw in the current pose space. The finally block restores them even if rendering
        // throws.
        val original = part.storePose()
        val visible = part.visible
        val skip = part.skipDraw
        try {
            part.setPos(0f, 0f, 0f)
            part.setRotation(0f, 0f, 0f)
            part.visible = true
            part.skipDraw = false
            part.render(pose, buffers.getBuffer(type), light, OverlayTexture.NO_OVERLAY)
        } finally {
            part.loadPose(original)
            part.visible = visible
            part.skipDraw = skip
        }
    }

    internal fun drawPack(
        stack: ItemStack,
        pose: PoseStack,
        buffers: MultiBufferSource,
        light: Int,
        wearer: Player? = null,
    ) {
        // The wearer's rack count wins when one is known; otherwise the stack's stored charges are
        // used. Clamping keeps the index valid, e.g. 9 becomes 6 and hides nothing.
        val visible = wearer?.let { C4Loadout.rackCount(it, stack) } ?: C4Backpack.charges(stack)
        MachineMesh.draw("c4_backpack", "", 0f, pose, buffers, light,
            hiddenParts = hiddenByCount[visible.coerceIn(0, 6)])
    }

    /**
     * The pack flag picks between the backpack, which has no wearer so stack charges apply, and
     * the remote. Display context and overlay are not used.
     */
    private fun renderer(pack: Boolean): BlockEntityWithoutLevelRenderer {
        val minecraft = Minecraft.getInstance()
        return object : BlockEntityWithoutLevelRenderer(minecraft.blockEntityRenderDispatcher, minecraft.entityModels) {
            override fun renderByItem(
                stack: ItemStack,
                context: ItemDisplayContext,
                pose: PoseStack,
                buffers: MultiBufferSource,
                light: Int,
                overlay: Int,
            ) {
                if (pack) drawPack(stack, pose, buffers, light)
                else MachineMesh.draw("c4_remote", "", 0f, pose, buffers, light)
            }
        }
    }
}
