/*
 * Sets up the client side of the vampire mod: it registers key bindings, render layers, HUD and
 * world render hooks, item model predicates, packet receivers and an inventory screen button, then
 * drives per-tick input and camera handling. Each server packet is decoded on the network thread
 * in the exact order the sender writes it, then handed to the client thread with execute before it
 * touches ClientVampire, CompelMenu, FeedAnimations or other shared client state. On each end tick
 * the effect systems advance first; the player-dependent steps run only while a local player
 * exists. On disconnect every holder of client state is cleared so nothing carries over to the
 * next session.
 */
package name.modid.client

import dev.emi.trinkets.api.client.TrinketRendererRegistry

import kotlin.jvm.JvmStatic

import name.modid.TvdVampires
import name.modid.client.mixin.AbstractContainerScreenAccessor
import name.modid.item.ModItems
import name.modid.item.StakeItem
import name.modid.vampire.ArrowCatching
import name.modid.vampire.Blood
import name.modid.vampire.BloodFeeding
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireConditions
import name.modid.vampire.VampireRip
import name.modid.vampire.VampireSettings
import name.modid.vampire.VampireSires
import name.modid.vampire.VampireStates
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.Screens
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_1007
import net.minecraft.class_124
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1802
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_3532
import net.minecraft.class_3675
import net.minecraft.class_490
import net.minecraft.class_5272
import net.minecraft.class_572
import net.minecraft.class_575
import net.minecraft.class_583
import net.minecraft.class_620
import net.minecraft.class_7919
import net.minecraft.class_922
import net.minecraft.class_946

import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object TvdVampiresClient : ClientModInitializer {
    /**
     * Key bindings are assigned once in onInitializeClient; reading one before that throws,
     * because it is lateinit.
     */
    lateinit var feedKey: class_304
        private set
    lateinit var speedKey: class_304
        private set
    lateinit var heartRipKey: class_304
        private set
    lateinit var neckSnapKey: class_304
        private set
    lateinit var shareBloodKey: class_304
        private set
    lateinit var compelKey: class_304
        private set
    lateinit var hearingKey: class_304
        private set
    /**
     * Last seen held state of the feed key, so sendKeyState sends a packet only when the state
     * flips rather than every tick.
     */
    private var feedKeyWasHeld = false

    /**
     * Keys are registered first because later hooks and tick handlers read them, for example
     * onScroll reads speedKey and CompelMenu uses compelKeyName.
     */
    override fun onInitializeClient() {
        feedKey = key("feed", GLFW.GLFW_KEY_R)
        speedKey = key("speed", GLFW.GLFW_KEY_LEFT_ALT)
        heartRipKey = key("heart_rip", GLFW.GLFW_KEY_H)
        neckSnapKey = key("neck_snap", GLFW.GLFW_KEY_N)
        shareBloodKey = key("share_blood", GLFW.GLFW_KEY_B)
        compelKey = key("compel", GLFW.GLFW_KEY_G)
        hearingKey = key("hearing", GLFW.GLFW_KEY_J)
        registerPackets()
        registerInventoryButton()
        VampireBlur.register()
        VampireGlow.register()
        SunGlare.register()

        // eye and state layers on players, chest wounds on humanoid-style models, ribs on skeleton types
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register { type, renderer, helper, _ ->
            if (renderer is class_1007) {
                // Both layers go only on renderers that are class_1007 instances.
                helper.register(VampireEyesLayer(renderer))
                helper.register(VampireStateLayer(renderer))
            }
            // Chooses the layer by the renderer's model class, so any entity whose model is one of
            // these three types gets the chest wound layer whatever its entity type.
            val model = renderer.method_4038()
            if (model is class_572<*> || model is class_620<*>
                || model is class_575<*>
            ) {
                @Suppress("UNCHECKED_CAST")
                helper.register(ChestWoundLayer(renderer as class_922<class_1309, class_583<class_1309>>))
            }
            // Ribs need both checks: one of three entity types and a class_946 renderer.
            if ((type == class_1299.field_6137 || type == class_1299.field_6098
                        || type == class_1299.field_6076)
                && renderer is class_946
            ) {
                helper.register(SkeletonRibLayer(renderer))
            }
        }

        // Handlers draw in this order, so a later one paints over an earlier one.
        HudRenderCallback.EVENT.register { graphics, tickDelta ->
            VampireHearing.render(graphics)
            VampireOverlays.render(graphics, tickDelta)
            AbilityHud.render(graphics)
            VampireActionBar.render(graphics)
            CompelMenu.render(graphics)
        }
        WorldRenderEvents.LAST.register { ctx -> VampireHearing.captureCamera(ctx) }
        WorldRenderEvents.AFTER_ENTITIES.register { ctx -> BloodPools.render(ctx) }
        ClientTickEvents.START_CLIENT_TICK.register { CompelMenu.tick(it) }

        // worn ring renderer and the stake's variant model predicate
        TrinketRendererRegistry.registerRenderer(ModItems.DAYLIGHT_RING, DaylightRingRenderer)
        // The predicate value is the stake's variant divided by 4, so variant 2 gives 0.5 and
        // variant 4 gives 1.0.
        class_5272.method_27879(
            ModItems.STAKE, TvdVampires.id("variant")
        ) { stack, _, _, _ -> StakeItem.variant(stack) / 4f }

        // bow pull scaled by the holder's draw speed
        class_5272.method_27879(
            class_1802.field_8102, class_2960("pull")
        ) { stack, _, user, _ ->
            if (user == null || user.method_6030() != stack) 0f
            else (stack.method_7935() - user.method_6014()) *
                Vampirism.bowDrawSpeed(user) / 20f
        }
        // Clears every client-side cache and menu, and resets the feed edge tracker, so the next
        // connection starts with no stale entity ids or open compel menu.
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            FeedAnimations.clear(); VampireActions.clear(); CompelMenu.close(false)
            VampireActionBar.clear(); ClientVampire.clear(); VampireVision.reset()
            VampireHearing.reset(); VampireSpeedEffects.clear(); VampireBlur.clear()
            VampireGlow.clear(); SoundMuffling.clear()
            feedKeyWasHeld = false
        }
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            FeedAnimations.tick()
            VampireVision.tick(client)
            VampireActions.tick(client)
            VampireOverlays.tick(client)
            VampireSpeedEffects.tick(client)
            SunGlare.tick(client)
            VampireHearing.tick(client)
            SoundMuffling.tick(client)
            CameraShake.tick()
            // With no local player the feed tracker is reset, so a key held across a world load
            // still sends a fresh pressed packet once a player exists.
            if (client.field_1724 == null) {
                feedKeyWasHeld = false
                return@register
            }
            // Pushes the synced vampire values onto the player before sending input and turning
            // the camera, so those steps see the current state.
            ClientVampire.pushToPlayer()
            sendKeyState(client)
            pullCamera(client)
            holdGaze(client)
            useAbilityKeys(client)
        }
    }

    /**
     * Each receiver must read fields in the same order and with the same widths the server writes
     * them, or every later field is misread.
     */
    private fun registerPackets() {
        ClientPlayNetworking.registerGlobalReceiver(Vampirism.SYNC_PACKET) { client, _, buf, _ ->
            val isVamp = buf.readBoolean()
            val level = buf.method_10816()
            val xp = buf.readFloat()
            val glowingEyes = buf.readBoolean()
            val eyeMask = buf.readLong()
            val eyeStyle = buf.method_10816()
            val speedStage = buf.method_10816()
            val ageDays = buf.method_10816()
            val sire = buf.method_19772()
            val cured = buf.readBoolean()
            val ringForbidden = buf.readBoolean()
            val bloodQuality = buf.readFloat()
            val secrets = buf.method_10816()
            // Settings are read last from the same buffer; VampireSettings.read must consume
            // exactly what the server wrote.
            val settings = VampireSettings().also { it.read(buf) }
            // The buffer is fully read before execute, because the decoded values are used later
            // on the client thread.
            client.execute {
                ClientVampire.onSync(
                    isVamp, level, xp, glowingEyes, eyeMask, eyeStyle,
                    speedStage, ageDays, sire, cured, ringForbidden,
                    bloodQuality, secrets, settings
                )
            }
        }
        ClientPlayNetworking.registerGlobalReceiver(Vampirism.EYES_PACKET) { client, _, buf, _ ->
            val id = buf.method_10816()
            val glowing = buf.readBoolean()
            val mask = buf.readLong()
            val eyeStyle = buf.method_10816()
            client.execute {
                ClientVampire.onEyes(id, glowing, mask, eyeStyle)
            }
        }
        ClientPlayNetworking.registerGlobalReceiver(ArrowCatching.HELD_PACKET) { client, _, buf, _ ->
            val id = buf.method_10816()
            val stack = buf.method_10819()
            client.execute { ClientVampire.onHeldArrow(id, stack) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireConditions.STATE_PACKET) { client, _, buf, _ ->
            val id = buf.method_10816()
            val flags = buf.method_10816()
            // Ignored when there is no world or the id is not a player in the loaded world.
            client.execute {
                (client.field_1687?.method_8469(id) as? class_1657)?.let {
                    Vampirism.data(it).stateFlags = flags
                }
            }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireAbilities.ACTION_PACKET) { client, _, buf, _ ->
            val actor = buf.method_10816()
            val victim = buf.method_10816()
            // The three byte fields are widened to Int for VampireActions.handle.
            val kind = buf.readByte().toInt()
            val outcome = buf.readByte().toInt()
            val flags = buf.readByte().toInt()
            client.execute { VampireActions.handle(actor, victim, kind, outcome, flags) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireAbilities.COOLDOWN_PACKET) { client, _, buf, _ ->
            val ability = buf.method_10816()
            val ticks = buf.method_10816()
            client.execute {
                ClientVampire.onCooldown(ability, ticks)
            }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireRip.RIBLESS_PACKET) { client, _, buf, _ ->
            val id = buf.method_10816()
            // The ribless set only gains ids here and is emptied by VampireActions.clear on
            // disconnect.
            client.execute { VampireActions.ribless.add(id) }
        }
        ClientPlayNetworking.registerGlobalReceiver(Blood.LEVEL_PACKET) { client, _, buf, _ ->
            val id = buf.method_10816(); val percent = buf.readByte().toInt()
            client.execute { ClientVampire.onBloodLevel(id, percent) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.MENU_PACKET) { client, _, buf, _ ->
            val targetId = buf.method_10816(); val name = buf.method_10808(); val flags = buf.method_10816()
            client.execute {
                CompelMenu.open(
                    targetId, name, flags
                )
            }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.SUFFOCATING_PACKET) { client, _, buf, _ ->
            val vampId = buf.method_10816()
            client.execute { SoundMuffling.onSuffocating(vampId) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.GAZER_PACKET) { client, _, buf, _ ->
            val vampId = buf.method_10816()
            client.execute { ClientVampire.gazerId = vampId }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.MENU_CLOSE_PACKET) { client, _, _, _ ->
            client.execute { CompelMenu.close(false) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireCompulsion.KILL_OPTIONS_PACKET) { client, _, buf, _ ->
            val targetId = buf.method_10816()
            // A varint count is followed by that many options, each with four fields read in
            // order; a count of 0 gives an empty list.
            val options = List(buf.method_10816()) {
                CompelMenu.KillOption(
                    buf.method_10816(), buf.method_19772(), buf.method_10808(), buf.method_10816()
                )
            }
            client.execute { CompelMenu.onKillOptions(targetId, options) }
        }
        ClientPlayNetworking.registerGlobalReceiver(VampireSires.LIST_PACKET) { client, _, buf, _ ->
            val sired = List(buf.method_10816()) {
                val name = buf.method_19772()
                if (buf.readBoolean())
                    ClientVampire.Sired(
                        name, true, buf.method_19772(), buf.method_10816(),
                        buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816()
                    )
                else ClientVampire.Sired(name, false, "", 0, 0, 0, 0, 0)
            }
            client.execute { ClientVampire.sired = sired }
        }
        ClientPlayNetworking.registerGlobalReceiver(BloodFeeding.ANIM_PACKET) { client, _, buf, _ ->
            val vamp = buf.method_10816()
            val victim = buf.method_10816()
            val phase = buf.readByte().toInt()
            val flags = buf.readByte().toInt()
            client.execute {
                FeedAnimations.handle(vamp, victim, phase, flags)
            }
        }

    }


    // Adds the vampire menu button to the player inventory screen for vampires
    private fun registerInventoryButton() {
        // Runs after any screen initialises and adds the button only to the class_490 screen, and
        // only when the local player is a vampire.
        ScreenEvents.AFTER_INIT.register { client, screen, _, height ->
            if (screen !is class_490 || !ClientVampire.localIsVampire()) return@register

            val handled = screen as AbstractContainerScreenAccessor
            // The button sits 126 pixels right of the screen's left edge and 22 above the vertical
            // middle; pressing it opens VampireScreen.
            val button = VampireMenuButton(handled.`tvd$getLeftPos`() + 126, height / 2 - 22) {
                client.method_1507(VampireScreen())
            }
            button.method_47400(class_7919.method_47407(class_2561.method_43471("gui.tvd-vampires.open_menu")))
            Screens.getButtons(screen).add(button)
            // The left edge can change after init, so x is recomputed before every render; y is
            // fixed at init.
            ScreenEvents.beforeRender(screen).register { _, _, _, _, _ ->
                button.method_46421(handled.`tvd$getLeftPos`() + 126)
            }
        }
    }

    /**
     * Translation keys follow key.tvd-vampires.<name>, all in one shared category.
     */
    private fun key(name: String, code: Int): class_304 = KeyBindingHelper.registerKeyBinding(
        class_304(
            "key.tvd-vampires.$name", class_3675.class_307.field_1668, code,
            "key.categories.tvd-vampires"
        )
    )

    /**
     * Each while loop runs until its key reports no more presses, so every press queued since the
     * last tick is handled.
     */
    private fun useAbilityKeys(client: class_310) {
        val player = client.field_1724 ?: return
        while (heartRipKey.method_1436()) sendAbility(player, VampireAbilities.ABILITY_HEART_RIP)
        while (neckSnapKey.method_1436()) sendAbility(player, VampireAbilities.ABILITY_NECK_SNAP)
        while (shareBloodKey.method_1436()) sendAbility(player, VampireAbilities.ABILITY_SHARE_BLOOD)
        // The compel key toggles: it closes an open menu, otherwise it asks the server to compel.
        while (compelKey.method_1436()) {
            if (CompelMenu.isOpen) CompelMenu.close() else sendAbility(player, VampireAbilities.ABILITY_COMPEL)
        }
        // client-local: no server roundtrip
        while (hearingKey.method_1436()) {
            // Hearing toggles only for vampires; presses by non-vampires are still drained and
            // dropped.
            if (ClientVampire.localIsVampire()) VampireHearing.toggle(client)
        }
    }

    /**
     * Sends the ability id and the target entity id, or -1 when findTarget finds nobody, so the
     * server decides whether the ability applies.
     */
    private fun sendAbility(player: class_1657, ability: Int) {
        val target = BloodFeeding.findTarget(player)
        val buf = PacketByteBufs.create()
        buf.method_10804(ability)
        buf.method_10804(target?.method_5628() ?: -1)
        ClientPlayNetworking.send(VampireAbilities.ABILITY_PACKET, buf)
    }

    fun compelKeyName(): class_2561 = compelKey.method_16007()

    @JvmStatic
    fun cannotAttack(): Boolean {
        val player = class_310.method_1551().field_1724 ?: return false
        return Vampirism.hasState(
            player,
            VampireStates.DESICCATED or VampireStates.STAKED or VampireStates.KNOCKED_OUT or VampireStates.HEARTLESS
        )
    }

    /**
     * @return true to consume the scroll.
     */
    @JvmStatic
    fun onScroll(amount: Double): Boolean {
        val client = class_310.method_1551()
        // Returns false with an open screen, no player or a zero amount, so normal scrolling is
        // untouched.
        if (client.field_1755 != null || client.field_1724 == null || amount == 0.0) return false
        // only vampires holding the speed key change stage; otherwise the hotbar scrolls
        if (!speedKey.method_1434() || !ClientVampire.localIsVampire()) return false
        // Only the sign counts, so each scroll event moves one stage, clamped to 0..4: scrolling
        // up at stage 4 stays at 4.
        val stage = (ClientVampire.speedStage + kotlin.math.sign(amount).toInt()).coerceIn(0, 4)
        // The server is told only on a real change; at a clamp limit no packet is sent, but the
        // message still shows and the scroll is still consumed.
        if (stage != ClientVampire.speedStage) {
            ClientVampire.speedStage = stage
            ClientVampire.pushToPlayer()
            val buf = PacketByteBufs.create(); buf.method_10804(stage)
            ClientPlayNetworking.send(Vampirism.SPEED_STAGE_PACKET, buf)
        }
        client.field_1705.method_1758(speedStageMessage(stage), false)
        return true
    }

    private fun speedStageMessage(stage: Int): class_2561 {
        // Draws five squares, stage+1 in one colour and 4-stage in another; stage 2 gives three
        // and two.
        val bars = class_2561.method_43470("■".repeat(stage + 1)).method_27692(class_124.field_1079)
            .method_10852(class_2561.method_43470("■".repeat(4 - stage)).method_27692(class_124.field_1063))
        val player = class_310.method_1551().field_1724
        // Without a player the blood boost defaults to 1.0.
        val boost = if (player != null) Vampirism.bloodBoost(player) else 1.0
        // The percent is the speed bonus times the stage fraction times 100, truncated toward
        // zero; a bonus of 0.5 and a fraction of 0.75 give 37.
        val percent = (VampireStats.speedBonus(
            ClientVampire.level, ClientVampire.tier, boost
        ) * VampireStats.stageFraction(stage, ClientVampire.settings) * 100).toInt()
        return class_2561.method_43469("message.tvd-vampires.speed_stage", bars, percent)
    }

    @JvmStatic
    fun holdingArrow(): Boolean = ClientVampire.localHoldsArrow()

    @JvmStatic
    fun onAttackKey(): Boolean = arrowAction(ArrowCatching.ACTION_THROW)

    @JvmStatic
    fun onUseKey(): Boolean = arrowAction(ArrowCatching.ACTION_DROP)

    /**
     * Returns true only when the local player holds an arrow, so the attack and use keys are taken
     * over only then.
     */
    private fun arrowAction(action: Int): Boolean {
        if (!ClientVampire.localHoldsArrow()) return false
        val buf = PacketByteBufs.create()
        buf.writeByte(action)
        ClientPlayNetworking.send(ArrowCatching.ACTION_PACKET, buf)
        return true
    }

    /**
     * Edge-triggered: one packet on press with the current target id (or -1) and one on release
     * with -1, with nothing sent while the state is unchanged.
     */
    private fun sendKeyState(client: class_310) {
        val held = feedKey.method_1434()
        if (held == feedKeyWasHeld) return
        feedKeyWasHeld = held
        val target = if (held) client.field_1724?.let { BloodFeeding.findTarget(it) } else null
        val buf = PacketByteBufs.create()
        buf.writeBoolean(held)
        buf.method_10804(target?.method_5628() ?: -1)
        ClientPlayNetworking.send(BloodFeeding.FEED_PACKET, buf)
    }

    /** Turns the player's view toward the compelling vampire; drops the gazer once it is gone or the player is dead. */
    private fun holdGaze(client: class_310) {
        // Stops early when there is no player or gazerId is negative, which means no gaze is
        // active.
        val player = client.field_1724 ?: return
        if (ClientVampire.gazerId < 0) return
        val vamp = client.field_1687?.method_8469(ClientVampire.gazerId)
        // A missing or dead vampire, or a dead player, ends the gaze by resetting gazerId to -1,
        // which also makes gazeLocked false.
        if (vamp == null || !vamp.method_5805() || player.method_29504()) {
            ClientVampire.gazerId = -1
            return
        }
        val eye = vamp.method_33571()
        val dx = eye.field_1352 - player.method_23317()
        val dy = eye.field_1351 - player.method_23320()
        val dz = eye.field_1350 - player.method_23321()
        // Yaw is taken from the horizontal offset with 90 subtracted: a target straight along +z
        // gives atan2(1,0)=90, so yaw 0.
        val wantYaw = (Math.toDegrees(Math.atan2(dz, dx)) - 90.0).toFloat()
        // Pitch is the negated elevation angle: a target 1 block up and 1 block away gives -45.
        val wantPitch = (-Math.toDegrees(
            Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))
        )).toFloat()
        // Each tick closes 55 percent of the wrapped yaw gap, so the turn takes the short way
        // round; a 40 degree gap shrinks by 22 degrees.
        player.method_36456(player.method_36454() + class_3532.method_15393(wantYaw - player.method_36454()) * GAZE_PULL)
        // Pitch closes the same fraction and is then clamped to -90..90.
        player.method_36457(
            class_3532.method_15363(
                player.method_36455() + (wantPitch - player.method_36455()) * GAZE_PULL, -90f, 90f
            )
        )
        // Copies the new yaw into field_6241 so both values match after the turn.
        player.field_6241 = player.method_36454()
    }

    @JvmStatic
    fun gazeLocked(): Boolean = ClientVampire.gazerId >= 0

    /**
     * Fraction of the remaining angle closed per tick while feeding; it is lower than GAZE_PULL,
     * so the feeding pull is gentler than compulsion.
     */
    private const val CAMERA_PULL = 0.35f

    private const val GAZE_PULL = 0.55f

    private fun pullCamera(client: class_310) {
        val player = client.field_1724 ?: return
        // Acts only while FeedAnimations holds an entry for the local player and the victim entity
        // is loaded.
        val feed = FeedAnimations.byVampire[player.method_5628()] ?: return
        val victim = client.field_1687?.method_8469(feed.victimId) ?: return
        // For a sleeping victim it aims 0.3 above the victim's position; otherwise it aims at the
        // victim's side that faces the vampire.
        val aim = if (feed.sleeping) {
            victim.method_19538().method_1031(0.0, 0.3, 0.0)
        } else {
            // aim at the victim's edge facing the vampire
            val side = class_243(
                player.method_23317() - victim.method_23317(), 0.0,
                player.method_23321() - victim.method_23321()
            )
            // When vampire and victim share almost the same horizontal spot the direction has no
            // usable length, so the offset is zero and it aims at the victim's centre.
            val offset = if (side.method_1027() > 1e-4) {
                // The point sits 0.45 of the victim's width out from its centre toward the
                // vampire.
                side.method_1029().method_1021(victim.method_17681() * 0.45)
            } else class_243.field_1353
            // The height argument is 0.8 when feeding from behind and 0.6 otherwise.
            class_243(
                victim.method_23317() + offset.field_1352, victim.method_23323(if (feed.behind) 0.8 else 0.6),
                victim.method_23321() + offset.field_1350
            )
        }
        val dx = aim.field_1352 - player.method_23317()
        val dy = aim.field_1351 - player.method_23320()
        val dz = aim.field_1350 - player.method_23321()
        val wantYaw = (Math.toDegrees(Math.atan2(dz, dx)) - 90.0).toFloat()
        val wantPitch = (-Math.toDegrees(
            Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))
        )).toFloat()
        // Uses the same yaw and pitch math as holdGaze but closes only 35 percent of the gap each
        // tick.
        player.method_36456(player.method_36454() + class_3532.method_15393(wantYaw - player.method_36454()) * CAMERA_PULL)
        player.method_36457(
            class_3532.method_15363(
                player.method_36455() + (wantPitch - player.method_36455()) * CAMERA_PULL, -90f, 90f
            )
        )
    }
}
