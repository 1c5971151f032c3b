/*
 * Drives the client-side presentation of the silo designator from Forge client events. A client
 * tick advances equip, recoil and sprint phases, plays aim sounds, prunes tracked missiles and
 * updates laser sounds, keeping previous values so the hand renderer can interpolate them by
 * partial tick. During the level render, the AFTER_SKY stage captures the local player's laser hit
 * in clip space and the AFTER_PARTICLES stage draws remote beams and end-point glows for every
 * projecting player. The hand pass then replaces the first-person arms with the designator model,
 * draws the local laser from the captured frame and stores a ScopeFrame, which the GUI events use
 * to hide crosshair overlays and paint the green reticle before clearing it. A separate input
 * handler lets an empty-handed main-hand use pick up the nearest hellpod. All of this state lives
 * in the object's mutable fields, so it relies on level stages running before the hand pass and
 * the GUI events after it.
 */
package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.event.ClientEventHandler
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.example.sbwhelldiver.entity.SiloMissileEntity
import com.example.sbwhelldiver.init.ModSounds
import com.example.sbwhelldiver.item.SiloDesignatorItem
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.network.SiloFirePacket
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.player.PlayerRenderer
import net.minecraft.client.resources.sounds.SimpleSoundInstance
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.HumanoidArm
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.player.PlayerModelPart
import net.minecraft.world.item.ItemDisplayContext
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.InputEvent
import net.minecraftforge.client.event.RenderGuiEvent
import net.minecraftforge.client.event.RenderGuiOverlayEvent
import net.minecraftforge.client.event.RenderHandEvent
import net.minecraftforge.client.event.RenderLevelStageEvent
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.entity.EntityJoinLevelEvent
import net.minecraftforge.eventbus.api.EventPriority
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import org.joml.Matrix3f
import org.joml.Matrix4f
import org.joml.Quaternionf
import org.joml.Vector3f
import org.joml.Vector4f
import java.util.IdentityHashMap
import java.util.LinkedHashSet
import java.util.UUID
import kotlin.math.roundToInt

// Client-side rendering and sounds of the silo designator: first-person pose,
// scope reticle, designator laser and missile tracking.
@Suppress("unused")
@Mod.EventBusSubscriber(modid = "sbw_helldiver", value = [Dist.CLIENT])
object SiloDesignatorVisual {
    /**
     * Built lazily, on first use, from the running Minecraft instance. It draws the whole
     * designator mesh offset by half a unit inside its own pose entry, so the model sits at the
     * centre of the item's unit cube and the caller's pose is left as it was.
     */
    val itemRenderer: BlockEntityWithoutLevelRenderer by lazy {
        val minecraft = Minecraft.m_91087_()
        object : BlockEntityWithoutLevelRenderer(minecraft.m_167982_(), minecraft.m_167973_()) {
            override fun m_108829_(
                stack: ItemStack,
                context: ItemDisplayContext,
                pose: PoseStack,
                buffers: MultiBufferSource,
                light: Int,
                overlay: Int,
            ) {
                pose.m_85836_()
                pose.m_85837_(0.5, 0.5, 0.5)
                MachineMesh.draw(
                    "silo_designator",
                    "",
                    0f,
                    pose,
                    buffers,
                    light,
                )
                pose.m_85849_()
            }
        }
    }

    /**
     * Insertion-ordered and duplicate-free; entries are pruned each tick once removed or in
     * another level, and beam() searches it for a remote player's designated point.
     */
    private val missiles = LinkedHashSet<SiloMissileEntity>()
    /**
     * Compared by identity, so a new local player object (for example after leaving a level)
     * resets the presentation state in tick().
     */
    private var lastPlayer: Player? = null
    /**
     * Holds last tick's visibility, not just holding, so the tick a screen opens can be detected.
     */
    private var wasHoldingDesignator = false
    /**
     * Last tick's aim state; aim sounds play only when this differs from the current one.
     */
    private var aiming = false
    // Presentation phases are advanced once per tick, then rendered with
    // partial-tick interpolation.
    private var equip = 0f
    private var previousEquip = 0f
    private var kick = 0f
    private var previousKick = 0f
    private var sprint = 0f
    private var previousSprint = 0f
    /**
     * Missile id from the previous tick; a non-null id different from this one starts a full
     * recoil kick.
     */
    private var lastShot: UUID? = null
    // Aim-progress thresholds for showing the reticle and opening the scope.
    private const val SCOPE_RETICLE_THRESHOLD = 0.72f
    /**
     * Reticle points and the rim are placed at SCOPE_HEIGHT; the direction from the rear point to
     * the front point is the axis that aiming turns towards the view direction.
     */
    private const val SCOPE_OPEN_THRESHOLD = 0.88f
    private const val SCOPE_FRONT_X = -0.1534375f
    private const val SCOPE_REAR_X = 0.0949375f
    private const val SCOPE_HEIGHT = 0.181735f
    /**
     * View-space distance in front of the eye at which the scope front sits when fully aligned.
     */
    private const val SCOPE_RECEIVER_DEPTH = 0.165f
    private const val SCOPE_RIM_DEPTH = 0.08f

    /**
     * The depth flattening is capped by scale: with layout.scale 1 the depth factor is minOf(0.24,
     * 0.214) = 0.214, with scale 0.5 it is 0.24.
     */
    private const val SCOPE_ADS_DEPTH_SCALE = 0.24f
    private const val SCOPE_ADS_MAX_SCALED_DEPTH = 0.214f
    /**
     * Used with the projection focal length to derive how far the front rim widens when the scope
     * opens.
     */
    private const val SCOPE_INNER_RADIUS = 0.0276f
    private const val SCOPE_OPENING_HEIGHT = 0.64f
    /**
     * Full height of the reticle in model units; its top and bottom are projected to get the
     * on-screen diameter.
     */
    private const val SCOPE_RETICLE_SIZE = 0.029f
    private val scopeReticle =
        ResourceLocation("superbwarfare", "textures/crosshair/sbw_helldiver_silo_designator.png")
    /**
     * Only the glass is hidden once the reticle shows; the shell and front rim are also hidden
     * once the scope opens.
     */
    private val lens = setOf("scope_glass")
    private val scopedInterior = lens + setOf("scope_shell", "scope_front_rim")
    /**
     * Shared buffer for every laser ribbon; beam() flushes it once after its loop.
     */
    private val trace = RenderType.m_234338_(BeaconModel.WHITE)
    /**
     * Clip-space x and y (after the divide by w) of the local player's hit, captured in the
     * AFTER_SKY stage and read by beam() and drawHeldLaser() later in the same frame.
     */
    private data class LocalLaserFrame(
        val player: Player,
        val hit: HitResult,
        val screenX: Float,
        val screenY: Float,
    )

    /**
     * Set by the hand pass, cleared at the start of each main hand pass and by scopeCrosshair
     * after drawing.
     */
    private var scopeFrame: ScopeFrame? = null
    private var localLaserFrame: LocalLaserFrame? = null
    // Laser origin in the designator model's space.
    private val muzzle = Vector3f(-0.18310f, 0.06545f, 0.0f)

    /**
     * Only acts when the level's f_46443_ flag is set; add() returns false for a repeat join, so
     * each missile gets a single flight sound.
     */
    @SubscribeEvent
    fun trackMissile(event: EntityJoinLevelEvent) {
        if (!event.level.f_46443_) return
        val missile = event.entity as? SiloMissileEntity ?: return
        if (missiles.add(missile)) {
            Minecraft.m_91087_().m_91106_().m_120367_(MissileFlightSound(missile))
        }
    }

    /**
     * Runs once per tick at the END phase; all phase steps use 0.05 per tick divided by a duration
     * from the settings.
     */
    @SubscribeEvent
    fun tick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        val minecraft = Minecraft.m_91087_()
        // Collects first and removes afterwards, so the set is not changed while being filtered.
        val currentlyGone = missiles.filter { it.m_213877_() || it.m_9236_() !== minecraft.f_91073_ }
        currentlyGone.forEach { missiles.remove(it) }
        val player = minecraft.f_91074_
        // Previous values and sprint are not reset here; sprint is zeroed below whenever the
        // designator is not visible.
        if (player !== lastPlayer) {
            lastPlayer = player
            wasHoldingDesignator = false
            aiming = false
            equip = 0f
            kick = 0f
            lastShot = null
        }
        val isHolding = player != null && player.m_6084_() &&
            player.m_21205_().m_41720_() is SiloDesignatorItem
        val isVisible = isHolding && minecraft.f_91080_ == null
        // Sends the stop packet once, on the tick the view is lost while the item is still held,
        // because wasHoldingDesignator becomes false right after.
        if (wasHoldingDesignator && isHolding && !isVisible) {
            // A screen opened while the designator is held: stop firing.
            BeaconNetwork.CHANNEL.sendToServer(SiloFirePacket(false))
        }
        wasHoldingDesignator = isVisible
        if (!isVisible) {
            // Zeroing means the draw animation restarts from 0 when the designator shows again;
            // since this precedes the snapshot, the previous values become 0 as well.
            equip = 0f; kick = 0f; sprint = 0f
        }
        // A non-null id on the held stack is also what projectingLaser treats as an active laser.
        val shot = if (isVisible)
            SiloDesignatorItem.missileId(player.m_21205_()) else null
        // Snapshot the previous presentation values before advancing; the
        // renderers interpolate between these two per-tick values.
        val settings = ShieldPoseSettings.get().silo
        previousEquip = equip
        previousKick = kick
        previousSprint = sprint
        // With drawDuration 0.5 the step is 0.05 / 0.5 = 0.1, so equip reaches 1 after 10 ticks.
        if (isVisible) equip = (equip + 0.05f / settings.drawDuration).coerceAtMost(1f)
        val aimingNow = isVisible && ClientEventHandler.zoom
        if (isVisible) {
            // The sprint pose is only used while running, not aiming and with no active shot.
            val sprinting =
                player.m_20142_() && !aimingNow && shot == null
            val step = 0.05f / settings.sprintDuration
            // Ramps up or down at the same rate and stays within 0..1.
            sprint = (sprint + if (sprinting) step else -step).coerceIn(0f, 1f)
        }
        // Plays only on a change of aim state while visible and under the same view check that
        // gates the hand renderer.
        if (aimingNow != aiming && isVisible && minecraft.f_91066_.m_92176_().m_90612_()) {
            val sound = if (aimingNow) "sfx_solo_silo_aim_in" else "sfx_solo_silo_aim_out"
            minecraft.m_91106_().m_120367_(
                SimpleSoundInstance.m_119752_(ModSounds.EVENTS.getValue(sound).get(), 1.0f),
            )
        }
        aiming = aimingNow
        if (isVisible) {
            // A newly fired missile kicks the designator; otherwise the kick decays.
            kick = when {
                // Example: with recoilDuration 0.25 a kick of 1 decays by 0.2 per tick and is gone
                // after 5 ticks.
                shot != null && shot != lastShot -> 1f
                else -> (kick - 0.05f / settings.recoilDuration).coerceAtLeast(0f)
            }
        }
        // Stored even when null, so the next non-null id counts as a new shot.
        lastShot = shot
        updateLaserSounds(minecraft)
    }

    /**
     * Runs at HIGHEST priority so the pickup can cancel the use before other handlers act; it does
     * nothing while the designator itself is held.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    fun input(event: InputEvent.InteractionKeyMappingTriggered) {
        val minecraft = Minecraft.m_91087_()
        val player = minecraft.f_91074_ ?: return
        if (player.m_21205_().m_41720_() is SiloDesignatorItem) return
        // Using the main hand picks up the nearest reachable hellpod unless the
        // crosshair is on a nearer entity.
        if (!event.isUseItem || event.hand != InteractionHand.MAIN_HAND) return
        val level = minecraft.f_91073_ ?: return
        // Searches pods within 8 units of the player's box and keeps the one with the smallest
        // pickup distance; pods whose siloPickupDistance is null are skipped, and with none left
        // the event is untouched.
        val hellpod = level.m_45976_(
            ItemDeliveryHellpodEntity::class.java,
            player.m_20191_().m_82400_(8.0),
        ).mapNotNull { pod -> pod.siloPickupDistance(player)?.let { distance -> pod to distance } }
            .minByOrNull { (_, distance) -> distance }?.first ?: return
        val target = minecraft.f_91077_
        // An entity under the crosshair wins only when strictly nearer than the pod; on a tie the
        // pod is picked up.
        if (target != null && target.m_6662_() == HitResult.Type.ENTITY) {
            val entityDistance = player.m_146892_().m_82557_(target.m_82450_())
            val hellpodDistance = hellpod.siloPickupDistance(player) ?: return
            if (entityDistance < hellpodDistance) return
        }
        // Runs the interaction on the pod and the arm swing here, then cancels the event and its
        // own swing so the default use and a second swing do not follow.
        minecraft.f_91072_?.m_105226_(player, hellpod, InteractionHand.MAIN_HAND)
        player.m_6674_(InteractionHand.MAIN_HAND)
        event.isCanceled = true
        event.setSwingHand(false)
    }

    /**
     * Clamps the shared zoom progress to 0..1; 0 is hip position, 1 fully scoped.
     */
    private fun aimAmount(): Float = ClientEventHandler.zoomPos.toFloat().coerceIn(0f, 1f)

    /**
     * LOWEST priority with receiveCanceled so it still runs after other handlers; it cancels both
     * hand passes but draws only during the main hand pass.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    fun hands(event: RenderHandEvent) {
        val minecraft = Minecraft.m_91087_()
        val player = minecraft.f_91074_ ?: return
        if (player.m_21205_().m_41720_() !is SiloDesignatorItem ||
            !minecraft.f_91066_.m_92176_().m_90612_()) return
        event.isCanceled = true
        if (event.hand != InteractionHand.MAIN_HAND) return
        val renderer = minecraft.m_91290_().m_114382_(player) as? PlayerRenderer ?: return
        // A shadow pass keeps the reticle captured by the main pass.
        if (!ShaderPackCompat.shadowPass()) scopeFrame = null
        val partial = event.partialTick
        val scopeAmount = aimAmount()
        // Interpolates between the two per-tick values for smooth motion between ticks, then
        // eases.
        val equipAmount = Mth.m_14179_(partial, previousEquip, equip).eased()
        val kickPower = Mth.m_14179_(partial, previousKick, kick)
        // Multiplied by the equip amount so there is no sprint pose while the designator is being
        // drawn.
        val sprintPower = Mth.m_14179_(partial, previousSprint, sprint).eased() * equipAmount
        // Small lift while the designator is being drawn.
        val settle = equipAmount.toDouble().let { progress ->
            Math.sin(progress * Math.PI) * (1.0 - progress)
        }
        // +1 for a right main arm, -1 for a left one.
        val sign = if (player.m_5737_() == HumanoidArm.RIGHT) 1f else -1f
        val layout = ShieldPoseSettings.get().silo
        // Each sample takes aim progress, the remaining draw (1 - equip), recoil and sprint, then
        // selects one part of the SiloAction.
        val wholeView = layout.sample(
            scopeAmount, 1f - equipAmount, kickPower, sprintPower, ShieldPoseSettings.SiloAction::whole)
        // settle peaks mid-draw: at progress 0.5 it is sin(π/2) × 0.5 = 0.5, a lift of 0.03; it is
        // 0 at both ends.
        wholeView.position.y += (settle * 0.06).toFloat()
        val gripView = layout.sample(scopeAmount, 1f - equipAmount, kickPower, sprintPower,
            ShieldPoseSettings.SiloAction::device, layout.deviceGrip)
        val view = event.poseStack
        val buffers = event.multiBufferSource
        val packedLight = event.packedLight

        view.m_85836_()
        // Reduced view bobbing, almost none while aiming.
        val viewMatrix = Matrix4f(RenderSystem.getModelViewMatrix())
        val bobPhase = (player.f_19787_ + (player.f_19787_ - player.f_19867_) * partial) * 3.1415927f
        // Bobbing is scaled from 1 at hip position down to 0.025 at full aim.
        val bobAmount = Mth.m_14179_(partial, player.f_36099_, player.f_36100_) * Mth.m_14179_(scopeAmount, 1f, 0.025f)
        val bobSide = Mth.m_14031_(bobPhase) * bobAmount
        val bobVertical = Mth.m_14089_(bobPhase * 2f) * bobAmount
        // Sprinting slightly enlarges the bob roll and sway.
        val roll = bobSide * Mth.m_14179_(sprintPower, 0.14f, 0.18f)
        val cameraMotion = Matrix4f()
            .translation(bobSide * Mth.m_14179_(sprintPower, 0.12f, 0.15f),
                bobVertical * Mth.m_14179_(sprintPower, 0.075f, 0.10f), 0f)
            .rotateZ(roll)
        // Alignment starts at 60% aim: aim 0.8 gives (0.8 - 0.6) / 0.4 = 0.5 before easing, aim 1
        // gives 1.
        val aligning = ((scopeAmount - 0.60f) / 0.40f).eased()
        // Flatten the view depth while aiming down the scope.
        val scopeDepth = minOf(SCOPE_ADS_DEPTH_SCALE, SCOPE_ADS_MAX_SCALED_DEPTH / layout.scale)
        val alignedDepth = Mth.m_14179_(aligning, 1f, scopeDepth)
        // Replays the same transform chain in a throwaway pose to find the scope's rear and front
        // points in view space, then builds a rotation from that axis to -Z.
        if (aligning > 0f) {
            // Turn the scope axis towards the view direction.
            view.m_85836_()
            applySiloTransform(view, wholeView, sign)
            view.m_85841_(layout.scale, layout.scale, layout.scale)
            applySiloTransform(view, gripView, sign)
            view.m_252781_(Axis.f_252392_.m_252977_(90f))
            val scopeMatrix = Matrix4f(viewMatrix).mul(view.m_85850_().m_252922_())
            view.m_85849_()
            val rear = scopeMatrix.transformPosition(Vector3f(SCOPE_REAR_X, SCOPE_HEIGHT, 0f))
            val front = scopeMatrix.transformPosition(Vector3f(SCOPE_FRONT_X, SCOPE_HEIGHT, 0f))
            val forward = Vector3f(front).sub(rear).normalize()
            val rotation = Quaternionf()
                .slerp(Quaternionf().rotationTo(forward, Vector3f(0f, 0f, -1f)), aligning)
            // The translate, scale, rotate and translate chain maps the scope front point to
            // opticCenter; at full alignment it sits at (0, 0, -0.165) on the view axis, with
            // depth flattened.
            val opticCenter = Vector3f(front).lerp(Vector3f(0f, 0f, -SCOPE_RECEIVER_DEPTH), aligning)
            cameraMotion.translate(opticCenter).scale(1f, 1f, alignedDepth)
                .rotate(rotation).translate(-front.x, -front.y, -front.z)
        }
        // Conjugates the camera motion by the view matrix so it applies in view space; the normal
        // matrix gets the inverse transpose so lighting follows the same transform.
        val handCorrection = Matrix4f(viewMatrix).invert().mul(cameraMotion).mul(viewMatrix)
        view.m_85850_().m_252922_().mulLocal(handCorrection)
        view.m_85850_().m_252943_().mulLocal(Matrix3f(handCorrection).invert().transpose())
        applySiloTransform(view, wholeView, sign)
        view.m_85841_(layout.scale, layout.scale, layout.scale)
        val skin = renderer.m_5478_(player)

        // The main arm takes the main grip, the other arm the support grip.
        for (primary in listOf(true, false)) {
            // sign < 0 means a left main arm, so the primary arm is left then and the support arm
            // is left when the main arm is right.
            val left = primary == (sign < 0f)
            val limb = if (left) renderer.m_7200_().f_102812_ else renderer.m_7200_().f_102811_
            val sleeveLimb = if (left) renderer.m_7200_().f_103374_ else renderer.m_7200_().f_103375_
            val overlay = if (left) PlayerModelPart.LEFT_SLEEVE else PlayerModelPart.RIGHT_SLEEVE
            view.m_85836_()
            val arm = if (primary) layout.sample(scopeAmount, 1f - equipAmount, kickPower, sprintPower,
                ShieldPoseSettings.SiloAction::main, layout.mainGrip) else layout.sample(
                scopeAmount,
                1f - equipAmount, kickPower, sprintPower, ShieldPoseSettings.SiloAction::support, layout.supportGrip,
            )
            applySiloTransform(view, arm, sign)
            // Shifts by a sixteenth sideways and 0.5625 down so the arm part pivots at its
            // shoulder.
            view.m_85837_(if (left) -0.0625 else 0.0625, -0.5625, 0.0)
            C4Visual.drawArmPart(limb, view, buffers,
                RenderType.m_110446_(skin), packedLight)
            // The sleeve layer is drawn only when the player shows that model part.
            if (player.m_36170_(overlay)) {
                C4Visual.drawArmPart(sleeveLimb, view, buffers,
                    RenderType.m_110473_(skin), packedLight)
            }
            view.m_85849_()
        }

        applySiloTransform(view, gripView, sign)
        view.m_252781_(Axis.f_252392_.m_252977_(90f))
        // Hide the scope parts the eye passes through while aiming.
        val siloInterior = when {
            scopeAmount >= SCOPE_OPEN_THRESHOLD -> scopedInterior
            scopeAmount >= SCOPE_RETICLE_THRESHOLD -> lens
            else -> emptySet()
        }
        MachineMesh.draw(
            "silo_designator",
            "",
            0f,
            view,
            buffers,
            packedLight,
            hiddenParts = siloInterior,
        )

        // The reticle and rim work start at 72% aim; the rim is widened only from 88%.
        if (scopeAmount >= SCOPE_RETICLE_THRESHOLD) {
            view.m_85836_()
            if (scopeAmount >= SCOPE_OPEN_THRESHOLD) {
                // Maps aim 0.88..1 onto 0..1; aim 0.94 gives 0.5 before easing.
                val openProgress = ((scopeAmount - SCOPE_OPEN_THRESHOLD) / (1f - SCOPE_OPEN_THRESHOLD)).eased()
                // This matrix entry is the projection's focal length, 1/tan(fov/2); a 70° field
                // gives 1/tan(35°) ≈ 1.428.
                val projectionFov = RenderSystem.getProjectionMatrix().m11()
                // Falls back to the focal length of a 70 degree field of view.
                val fovScale =
                    if (projectionFov.isFinite() && projectionFov > 0f)
                        projectionFov else 1.428148f
                // Example: focal length 1.428148 and scale 1 give 0.0512 / (1.428148 × 0.0276) ≈
                // 1.30, the rim's final widening.
                val zoom = 0.0512f / (fovScale * layout.scale * SCOPE_INNER_RADIUS)
                val outwardScale = Mth.m_14179_(openProgress, 1f, zoom)
                // Widen the front rim around the scope axis and move it towards the eye.
                val outwardTravel = openProgress * (SCOPE_RECEIVER_DEPTH - SCOPE_RIM_DEPTH) / (layout.scale * alignedDepth)
                // Moving up to the scope axis, scaling only Y and Z and moving back widens the rim
                // around that axis without moving it off centre.
                view.m_85837_(outwardTravel.toDouble(), SCOPE_HEIGHT.toDouble(), 0.0)
                view.m_85841_(1f, outwardScale, outwardScale)
                view.m_85837_(0.0, -SCOPE_HEIGHT.toDouble(), 0.0)
                MachineMesh.drawNode(
                    "silo_designator", "scope_front_rim",
                    view, buffers, packedLight,
                )
            }
            // Captured after the rim transform, so the projected reticle uses the same shifted
            // pose when the scope is open.
            captureScopeReticle(player, viewMatrix, view, scopeAmount)
            view.m_85849_()
        }

        // Drawn with the final designator pose so the muzzle follows the held model.
        drawHeldLaser(player, viewMatrix, view, buffers)
        view.m_85849_()
    }

    /**
     * Mirrors a pose for a left main arm by negating the X offset and the Y and Z rotations; the X
     * rotation is shared. Order is translate, then Y, X and Z rotations.
     */
    private fun applySiloTransform(
        view: PoseStack,
        transform: ShieldPoseSettings.SiloTransform,
        sign: Float,
    ) {
        val position = transform.position
        val rotation = transform.rotation
        view.m_252880_(sign * position.x, position.y, position.z)
        view.m_252781_(Axis.f_252436_.m_252977_(sign * rotation.y))
        view.m_252781_(Axis.f_252529_.m_252977_(rotation.x))
        view.m_252781_(Axis.f_252403_.m_252977_(sign * rotation.z))
    }

    /**
     * Projects the reticle centre and its top and bottom edges to clip space. Non-finite results
     * or points behind the camera (w at most 0.001) keep no frame. The diameter is an NDC height,
     * and the alpha runs from 0 at aim 0.72 to 1 at 0.88.
     */
    private fun captureScopeReticle(player: Player, viewMatrix: Matrix4f, view: PoseStack, scopeAmount: Float) {
        if (ShaderPackCompat.shadowPass()) return
        // mul with a destination matrix writes into a new Matrix4f, so the shared projection
        // matrix is not changed.
        val clipFromModel = RenderSystem.getProjectionMatrix()
            .mul(viewMatrix, Matrix4f()).mul(view.m_85850_().m_252922_())
        val center = clipFromModel.transform(Vector4f(-0.1484375f, SCOPE_HEIGHT, 0f, 1f))
        val top = clipFromModel.transform(Vector4f(-0.1484375f, SCOPE_HEIGHT + SCOPE_RETICLE_SIZE / 2f, 0f, 1f))
        val bottom = clipFromModel.transform(Vector4f(-0.1484375f, SCOPE_HEIGHT - SCOPE_RETICLE_SIZE / 2f, 0f, 1f))
        if (!center.isFinite || !top.isFinite || !bottom.isFinite ||
            center.w <= 0.001f || top.w <= 0.001f || bottom.w <= 0.001f) return
        val amount = ((scopeAmount - SCOPE_RETICLE_THRESHOLD) / (SCOPE_OPEN_THRESHOLD - SCOPE_RETICLE_THRESHOLD)).eased()
        val diameter = kotlin.math.abs(top.y / top.w - bottom.y / bottom.w)
        scopeFrame = ScopeFrame(player, center.x / center.w, center.y / center.w, diameter, amount)
    }

    /**
     * While a visible frame exists for the current player in the same view, cancels the vanilla
     * crosshair and both superbwarfare crosshair overlays so only the scope reticle shows.
     */
    @SubscribeEvent
    fun scopeCrosshairLayer(event: RenderGuiOverlayEvent.Pre) {
        val minecraft = Minecraft.m_91087_()
        val frame = scopeFrame ?: return
        if (frame.player != minecraft.f_91074_ || !minecraft.f_91066_.m_92176_().m_90612_() ||
            frame.player.m_21205_().m_41720_() !is SiloDesignatorItem ||
            frame.alpha <= 0f
        ) return
        val overlayId = event.overlay.id()
        if (overlayId == VanillaGuiOverlay.CROSSHAIR.id() ||
            overlayId.m_135827_() == "superbwarfare" &&
            (overlayId.m_135815_() == "cross_hair" || overlayId.m_135815_() == "crosshair")
        ) event.isCanceled = true
    }

    @SubscribeEvent
    fun scopeCrosshair(event: RenderGuiEvent.Post) {
        // The captured reticle is drawn at most once.
        val frame = scopeFrame ?: return
        // Cleared before the checks, so a stale frame is never drawn on a later frame.
        scopeFrame = null
        val minecraft = Minecraft.m_91087_()
        if (minecraft.f_91066_.f_92062_ || frame.player != minecraft.f_91074_ ||
            !minecraft.f_91066_.m_92176_().m_90612_() ||
            frame.player.m_21205_().m_41720_() !is SiloDesignatorItem ||
            frame.alpha <= 0f
        ) return
        val window = minecraft.m_91268_()
        val width = window.m_85441_()
        val height = window.m_85442_()
        if (width <= 0 || height <= 0) return
        // NDC spans 2 units over the window height, so a diameter of 0.5 at height 1080 gives 0.5
        // × 1080 / 2 = 270 pixels.
        val size = (frame.diameter * height / 2f).roundToInt()
        if (size <= 0) return
        // NDC to window pixels with Y flipped: x = 0 at width 1920 gives 960 - size/2, centring
        // the texture.
        val guiX = ((frame.x + 1f) * width / 2f - size / 2f).roundToInt()
        val guiY = ((1f - frame.y) * height / 2f - size / 2f).roundToInt()
        // Positions are in window pixels; convert them to GUI-scaled units.
        val scaleX = window.m_85445_().toFloat() / width
        val scaleY = window.m_85446_().toFloat() / height
        event.guiGraphics.m_280262_()
        event.guiGraphics.m_280168_().m_85836_()
        event.guiGraphics.m_280168_().m_252880_(guiX * scaleX, guiY * scaleY, 0f)
        event.guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1f)
        RenderSystem.enableBlend()
        RenderSystem.defaultBlendFunc()
        // Tints the reticle green at the frame's alpha and resets to white afterwards so later GUI
        // draws are not tinted.
        event.guiGraphics.m_280246_(131f / 255f, 239f / 255f, 92f / 255f, frame.alpha)
        // Draws the whole texture stretched to size × size pixels by giving UV 0..1 of a 1 × 1
        // texture size.
        event.guiGraphics.m_280411_(scopeReticle, 0, 0, size, size, 0f, 0f, 1, 1, 1, 1)
        event.guiGraphics.m_280246_(1f, 1f, 1f, 1f)
        RenderSystem.disableBlend()
        event.guiGraphics.m_280168_().m_85849_()
    }

    /**
     * First stops and drops sounds for players who stopped projecting, then creates or updates one
     * sound per projecting player; the IdentityHashMap keys by object, so a new player object gets
     * a new sound.
     */
    private fun updateLaserSounds(minecraft: Minecraft) {
        laserSounds.entries.removeIf { (player, sound) ->
            val active = projectingLaser(player)
            if (!active) sound.stop(minecraft)
            !active
        }
        for (player in minecraft.f_91073_?.m_6907_().orEmpty()) {
            if (projectingLaser(player)) {
                laserSounds.getOrPut(player) { DesignatorLaserAudio(player) }.update(minecraft)
            }
        }
    }

    /**
     * A player counts only when alive, not removed and in the client's current level, and the
     * local player never counts while a screen is open; then the held stack's missile id decides.
     */
    private fun projectingLaser(player: Player): Boolean {
        val local = Minecraft.m_91087_()
        if (!player.m_6084_() || player.m_213877_() || player.m_9236_() !== local.f_91073_ ||
            player == local.f_91074_ && local.f_91080_ != null
        ) return false
        val stack = player.m_21205_()
        return SiloDesignatorItem.missileId(stack) != null
    }

    private val laserSounds = IdentityHashMap<Player, DesignatorLaserAudio>()

    /**
     * The target is unprojected from the captured clip x and y at depth 0 into a view-space ray,
     * then scaled so its Z equals the aimed depth. The depth is the eye-to-hit distance, capped at
     * 48 and kept 0.02 past the muzzle; for a hit 100 units away and a ray z of -0.1, the ray is
     * scaled by 48 / 0.1 = 480.
     */
    private fun drawHeldLaser(
        player: Player,
        viewMatrix: Matrix4f,
        view: PoseStack,
        buffers: MultiBufferSource,
    ) {
        // The target comes from the frame captured after the sky pass; the
        // muzzle uses the current render matrix.
        val frame = localLaserFrame?.takeIf { it.player == player } ?: return
        if (!projectingLaser(player)) return
        val worldFromView = Matrix4f(viewMatrix).mul(view.m_85850_().m_252922_())
        val muzzleView = worldFromView.transformPosition(Vector3f(muzzle))
        val targetView = Matrix4f(RenderSystem.getProjectionMatrix()).invert()
            .transformProject(Vector3f(frame.screenX, frame.screenY, 0f))
        // Stops when the ray does not point into the screen, avoiding division by a near-zero or
        // positive Z.
        if (!muzzleView.isFinite || !targetView.isFinite || targetView.z >= -0.001f) return
        val aimedDepth = frame.hit.m_82450_().m_82554_(player.m_146892_())
            .coerceAtMost(48.0).coerceAtLeast(-muzzleView.z + 0.02)
        val from = Vec3(muzzleView.x.toDouble(), muzzleView.y.toDouble(), muzzleView.z.toDouble())
        val to = Vec3(targetView.x.toDouble(), targetView.y.toDouble(), targetView.z.toDouble())
            .m_82490_(aimedDepth / -targetView.z)
        view.m_85836_()
        // The pose is set to the inverse view matrix, undoing the view transform applied later, so
        // the view-space endpoints land where computed; for a rotation the transpose is its
        // inverse, which gives the normals.
        view.m_85850_().m_252922_().set(Matrix4f(viewMatrix).invert())
        view.m_85850_().m_252943_().set(Matrix3f(viewMatrix).transpose())
        // The near end is narrowed to 22% so the beam looks thin at the muzzle.
        drawLaserTrace(view.m_85850_(), buffers, from, to, Vec3(0.0, 1.0, 0.0), nearWidthScale = 0.22)
        view.m_85849_()
    }

    /**
     * Only in the view mode checked here and while projecting. Takes a hit result out to 750
     * units, makes it camera-relative, rotates it by the inverse camera rotation plus a half turn
     * about Y into view space, then projects it.
     */
    private fun captureLocalLaser(event: RenderLevelStageEvent, minecraft: Minecraft, partial: Float): LocalLaserFrame? {
        val player = minecraft.f_91074_ ?: return null
        if (!minecraft.f_91066_.m_92176_().m_90612_() || !projectingLaser(player)) return null
        val hit = player.m_19907_(SiloMissileEntity.TARGET_RANGE, partial, false)
        val local = hit.m_82450_().m_82546_(event.camera.m_90583_())
        // Project the hit point into clip space with this frame's camera.
        val screen = Matrix4f(event.projectionMatrix).rotateY(3.1415927f)
            .rotate(Quaternionf(event.camera.m_253121_()).conjugate())
            .transform(Vector4f(local.f_82479_.toFloat(), local.f_82480_.toFloat(), local.f_82481_.toFloat(), 1f))
        if (!screen.isFinite || screen.w <= 0.001f) return null
        return LocalLaserFrame(player, hit, screen.x / screen.w, screen.y / screen.w)
    }

    @SubscribeEvent
    @Suppress("DEPRECATION")
    fun beam(event: RenderLevelStageEvent) {
        // AFTER_SKY only captures the local frame; AFTER_PARTICLES, later in the same frame, draws
        // beams using it. Shadow passes skip both.
        if (event.stage != RenderLevelStageEvent.Stage.AFTER_SKY &&
            event.stage != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return
        if (ShaderPackCompat.shadowPass()) return
        val minecraft = Minecraft.m_91087_()
        val partial = event.partialTick
        if (event.stage == RenderLevelStageEvent.Stage.AFTER_SKY) {
            localLaserFrame = captureLocalLaser(event, minecraft, partial)
            return
        }
        val level = minecraft.f_91073_ ?: return
        val origin = event.camera.m_90583_()
        val buffers = minecraft.m_91269_().m_110104_()
        val matrix = event.poseStack.m_85850_()
        var drawnTrace = false
        for (player in level.m_6907_()) {
            // 16384 is 128 squared, a squared-distance limit from the camera.
            if (!projectingLaser(player) || player.m_20238_(origin) > 16384.0) continue
            // In third person the local player takes the remote path and gets a world ribbon from
            // the estimated hand.
            val local = player == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_()
            val localFrame = if (local) localLaserFrame?.takeIf { frame -> frame.player == player } else null
            // Reusing the captured hit keeps the glow at the same point as the held laser.
            val result = localFrame?.hit ?: player.m_19907_(SiloMissileEntity.TARGET_RANGE, partial, false)
            // Other players' beams end at the point reported by their missile.
            val tracked = if (!local) missiles.firstOrNull { missile -> missile.designatorPlayerId == player.m_19879_() } else null
            val point = tracked?.designatorPoint ?: result.m_82450_()
            val target = point.m_82546_(origin)
            val forward = player.m_20252_(partial)
            val direction =
                if (local) {
                    // The local ribbon is drawn in the hand pass, so here only the glow direction
                    // is needed.
                    target.m_82541_()
                } else {
                    // Approximate hand position of another player holding the designator.
                    val right = Vec3.m_82498_(0f, player.m_146908_()).m_82537_(Vec3(0.0, 1.0, 0.0))
                    val down = right.m_82537_(forward).m_82541_()
                    val rightHand = if (player.m_5737_() == HumanoidArm.RIGHT) 1.0 else -1.0
                    // The hand is estimated 0.52 forward, 0.23 towards the main-arm side and 0.27
                    // down from the eye.
                    val remoteFrom = player.m_20299_(partial).m_82546_(origin)
                        .m_82549_(forward.m_82490_(0.52))
                        .m_82549_(right.m_82490_(rightHand * 0.23))
                        .m_82546_(down.m_82490_(0.27))
                    val travel = target.m_82546_(remoteFrom)
                    // Skips targets behind the player's facing, which also skips their glow.
                    if (travel.m_82526_(forward) <= 0.0) continue
                    drawLaserTrace(matrix, buffers, remoteFrom, target, down)
                    travel.m_82541_()
                }
            // Draws a glow when the ray hit something or a missile supplied a different point; a
            // plain miss gets none.
            if (result.m_6662_() != HitResult.Type.MISS || point != result.m_82450_()) {
                val vertices = buffers.m_6299_(siloGlow)
                // Camera-facing glow at the end point, pulled back slightly so it
                // does not z-fight with the hit surface.
                val world = target.m_82546_(direction.m_82490_(0.025))
                val renderCamera = Quaternionf(event.camera.m_253121_())
                val screenRight = Vector3f(1f, 0f, 0f).rotate(renderCamera)
                val screenUp = Vector3f(0f, 1f, 0f).rotate(renderCamera)
                // Grows 0.0015 per unit of distance: 20 units gives 0.055; it caps at 0.14 from
                // about 77 units.
                val radius = (0.025 + target.m_82553_() * 0.0015).coerceAtMost(0.14)
                val right = Vec3(screenRight.x.toDouble(), screenRight.y.toDouble(), screenRight.z.toDouble()).m_82490_(radius)
                val up = Vec3(screenUp.x.toDouble(), screenUp.y.toDouble(), screenUp.z.toDouble()).m_82490_(radius)
                warpQuad(vertices, matrix, world, right, up, 0x69FF43, 0.85f)
            }
            drawnTrace = true
        }
        // Flushes both batches once after the loop so they are drawn within this stage.
        if (drawnTrace) {
            buffers.m_109912_(trace)
            buffers.m_109912_(siloGlow)
        }
    }

    /**
     * The ribbon side direction is perpendicular to the beam and to the line from the camera to
     * the midpoint, so the flat ribbon faces the camera. When that is nearly parallel (squared
     * length at most 0.1) it uses reference. Widths grow 0.00045 per unit of distance from 0.005,
     * capped at 0.023 from 40 units. Each side emits a halo fading to zero alpha at six times the
     * radius and a core from the centre line to the edge, four vertices each.
     */
    private fun drawLaserTrace(
        pose: PoseStack.Pose,
        buffers: MultiBufferSource,
        from: Vec3,
        to: Vec3,
        reference: Vec3,
        nearWidthScale: Double = 1.0,
    ) {
        // A ribbon facing the camera, widening slightly with distance.
        val axis = to.m_82546_(from).m_82541_()
        var right = axis.m_82537_(from.m_82549_(to)).m_82541_()
        if (right.m_82556_() <= 0.1) {
            right = axis.m_82537_(reference).m_82541_()
        }
        val vertices = buffers.m_6299_(trace)
        val nearRadius = (0.005 + from.m_82553_() * 0.00045).coerceAtMost(0.023) * nearWidthScale
        val farRadius = (0.005 + to.m_82553_() * 0.00045).coerceAtMost(0.023)
        for (side in listOf(-1.0, 1.0)) {
            val nearEdge = from.m_82549_(right.m_82490_(nearRadius * side))
            val farEdge = to.m_82549_(right.m_82490_(farRadius * side))
            val nearOutsideEdge = from.m_82549_(right.m_82490_(nearRadius * 6 * side))
            val farOutsideEdge = to.m_82549_(right.m_82490_(farRadius * 6 * side))
            // Faded outer halo.
            warpVertex(vertices, pose, nearEdge, 0.5f, 0.5f, 0x36FF2C, 0.48f)
            warpVertex(vertices, pose, nearOutsideEdge, 0.5f, 0.5f, 0x36FF2C, 0f)
            warpVertex(vertices, pose, farOutsideEdge, 0.5f, 0.5f, 0x36FF2C, 0f)
            warpVertex(vertices, pose, farEdge, 0.5f, 0.5f, 0x36FF2C, 0.48f)
            // Bright core, brightest along the centre line.
            warpVertex(vertices, pose, from, 0.5f, 0.5f, 0xE1FFD0, 1f)
            warpVertex(vertices, pose, nearEdge, 0.5f, 0.5f, 0x75FF52, 0.86f)
            warpVertex(vertices, pose, farEdge, 0.5f, 0.5f, 0x75FF52, 0.86f)
            warpVertex(vertices, pose, to, 0.5f, 0.5f, 0xE1FFD0, 1f)
        }
    }

    /**
     * Screen position and diameter in NDC, with the fade-in alpha, from the last hand pass.
     */
    private data class ScopeFrame(
        val player: Player,
        val x: Float,
        val y: Float,
        val diameter: Float,
        val alpha: Float,
    )
}
