/*
 * Computes pose overrides for vampire abilities by blending model parts toward target angles,
 * using the age of the current action. pose looks first for an action where the entity is the
 * actor, then for one where it is the target, and finally falls back to VampireStates flags on
 * players. poseVillager does the same for the target of a two-part model. firstPerson, itemOffset
 * and offhandOffset return raw float offset arrays instead of editing parts. Every blend goes
 * through to(), which starts from each part's current values, so the order of calls on one part
 * decides how their effects stack.
 */
package name.modid.client

import kotlin.jvm.JvmStatic
import kotlin.math.sin

import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireNeckSnap
import name.modid.vampire.VampireRip
import name.modid.vampire.VampireStakes
import name.modid.vampire.VampireStates
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_310
import net.minecraft.class_572
import net.minecraft.class_630

/**
 * Holds no state of its own; every result depends on the arguments plus VampireActions, Vampirism
 * and the client instance.
 */
@Environment(EnvType.CLIENT)
object ActionPoses {
    private fun clamp01(x: Float): Float = x.coerceIn(0f, 1f)
    /**
     * Linear interpolation that does not clamp t: t=0 gives a, t=1 gives b, and t=2 extrapolates
     * past b.
     */
    private fun mix(a: Float, b: Float, t: Float): Float = a + (b - a) * t
    /**
     * Smoothstep of t's position between from and to, clamped to 0..1, so from must be below to.
     * For example, ramp(1, 0, 4) gives x=0.25 and returns 0.0625*2.5=0.15625, while ramp(2, 0, 4)
     * returns 0.5.
     */
    private fun ramp(t: Float, from: Float, to: Float): Float {
        val x = clamp01((t - from) / (to - from))
        return x * x * (3 - 2 * x)
    }
    /**
     * Ease-out cubic over the same window as ramp, so it rises faster at the start: halfway
     * (x=0.5) it gives 1-0.125=0.875, where ramp gives 0.5.
     */
    private fun snap(t: Float, from: Float, to: Float): Float {
        val x = clamp01((t - from) / (to - from))
        return 1f - (1f - x) * (1f - x) * (1f - x)
    }
    /**
     * Moves each of the three fields a fraction t of the way to its target: t=1 sets the target
     * exactly and t=0 leaves the part unchanged. Because it reads the current values, calls
     * compound; two calls at t=0.5 toward one target cover 75% of the distance.
     */
    private fun to(p: class_630, x: Float, y: Float, z: Float, t: Float) {
        p.field_3654 = mix(p.field_3654, x, t)
        p.field_3675 = mix(p.field_3675, y, t)
        p.field_3674 = mix(p.field_3674, z, t)
    }

    /**
     * Pairs the main and off parts with a side sign, so one set of target angles can be mirrored
     * by multiplying by side.
     */
    @Environment(EnvType.CLIENT)
    class Arms(val main: class_630, val off: class_630, val side: Float)

    /**
     * The parts swap and side becomes -1 only for a player whose method_6068 equals
     * class_1306.field_6182. Every other entity, non-players included, gets field_3401 as main and
     * side 1, so a target of 0.6*side becomes -0.6 only in the swapped case.
     */
    fun arms(model: class_572<*>, entity: class_1309): Arms {
        val left = entity is class_1657 && entity.method_6068() == class_1306.field_6182
        return if (left) Arms(model.field_27433, model.field_3401, -1f)
        else Arms(model.field_3401, model.field_27433, 1f)
    }

    /**
     * Resolves the actor through the client level (class_310.method_1551().field_1687). It falls
     * back to 1 when there is no level or the id is not a player, so the victim's twist is still
     * mirrored by the actor's side.
     */
    private fun sideOf(entityId: Int): Float {
        val level = class_310.method_1551().field_1687 ?: return 1f
        val player = level.method_8469(entityId) as? class_1657 ?: return 1f
        return if (player.method_6068() == class_1306.field_6182) -1f else 1f
    }

    /**
     * An actor action always wins over a target action. Target branches return true only once
     * their timing threshold is reached; before that, control falls through to the player state
     * checks below.
     */
    fun pose(model: class_572<*>, entity: class_1309, now: Float): Boolean {
        VampireActions.byActor[entity.method_5628()]?.let { a ->
            val limb = arms(model, entity); val t = a.age(now)
            when (a.type) {
                VampireAbilities.ACTION_HEART_RIP -> if (a.sleeping) heartRipSleeper(model, limb, t) else heartRip(model, limb, t)
                VampireAbilities.ACTION_NECK_SNAP -> neckSnap(model, limb, a.behind, t)
                VampireAbilities.ACTION_STAKE -> stake(model, t)
                VampireAbilities.ACTION_SHARE_BLOOD -> shareBlood(model, limb, t)
                // s falls linearly from 1 to 0 over ticks 0..10. At t=5 each part moves halfway to
                // its target, and by tick 10 the normal pose is untouched.
                VampireAbilities.ACTION_REPELLED -> {
                    val s = 1f - clamp01(t / 10f)
                    to(model.field_3401, -0.3f, 0f, 1.1f, s)
                    to(model.field_27433, -0.3f, 0f, -1.1f, s)
                    model.field_3398.field_3654 = mix(model.field_3398.field_3654, -0.5f, s)
                }
                VampireAbilities.ACTION_ARROW_BLOCK -> arrowBlock(model, limb, t)
                VampireAbilities.ACTION_BACK_STAB -> backStab(model, limb, a.outcome, t)
                VampireAbilities.ACTION_COUNTER_STAKE -> counterStake(model, limb, a.outcome, t)
                VampireAbilities.ACTION_SELF_STAKE -> selfStake(model, t)
            }
            // Returns true for any actor-side action, even a type the when above does not match.
            return true
        }
        VampireActions.byTarget[entity.method_5628()]?.let { a ->
            val t = a.age(now); val limb = arms(model, entity)
            when (a.type) {
                VampireAbilities.ACTION_NECK_SNAP -> {
                    neckSnapVictim(model, sideOf(a.actorId), t); return true
                }
                VampireAbilities.ACTION_HEART_RIP -> {
                    // Before tick 10 the victim keeps its normal pose; g then eases the grab pose
                    // in over ticks 10..12.
                    if (t >= 10f) {
                        val g = ramp(t, 10f, 12f)
                        if (a.sleeping) {
                            to(model.field_3398, -0.7f, model.field_3398.field_3675, 0f, g)
                            to(model.field_3401, model.field_3401.field_3654 - 0.6f, 0f, 0.7f + sin(t * 3f) * 0.2f, g)
                            to(model.field_27433, model.field_27433.field_3654 - 0.6f, 0f, -0.7f - sin(t * 3f) * 0.2f, g)
                        } else {
                            // For RIB or IRON outcomes, ticks 10..20 still use the clutching pose
                            // in the else branch. After tick 20, s rises over 20..22 and falls
                            // over 23..27; at t=25, s=1*(1-0.5)=0.5. After 27, s is 0, so the pose
                            // is left as is while true is still returned.
                            if (t >= 20f && (a.outcome == VampireRip.OUTCOME_RIB || a.outcome == VampireRip.OUTCOME_IRON)) {
                                val s = ramp(t, 20f, 22f) * (1f - ramp(t, 23f, 27f))
                                to(model.field_3398, 0.6f, model.field_3398.field_3675, 0f, s)
                                to(limb.main, -0.9f, -0.6f * limb.side, 0f, s)
                                to(limb.off, -0.7f, 0.5f * limb.side, 0f, s)
                            } else {
                                to(model.field_3398, -0.8f, model.field_3398.field_3675, 0.2f, g)
                                to(model.field_3401, -0.5f, 0f, 1.0f + sin(t * 2.5f) * 0.15f, g)
                                to(model.field_27433, -0.5f, 0f, -1.0f - sin(t * 2.5f) * 0.15f, g)
                            }
                        }
                        return true
                    }
                }
                VampireAbilities.ACTION_BACK_STAB -> {
                    // For a miss, s fades the recoil back out over ticks 9..14. A hit holds the
                    // slumped pose at full weight g.
                    if (t >= 6f) {
                        val g = snap(t, 6f, 7.5f)
                        if (a.outcome == VampireAbilities.BACK_STAB_MISS) {
                            val s = g * (1f - ramp(t, 9f, 14f))
                            to(model.field_3398, -0.7f, model.field_3398.field_3675, 0f, s)
                            to(model.field_3401, -0.2f, 0f, 0.6f, s)
                            to(model.field_27433, -0.2f, 0f, -0.6f, s)
                        } else {
                            to(model.field_3398, -0.9f, model.field_3398.field_3675, 0.15f, g)
                            to(model.field_3401, -0.4f, 0f, 1.0f, g)
                            to(model.field_27433, -0.4f, 0f, -1.0f, g)
                        }
                        return true
                    }
                }
                // Unlike the other target cases, this one returns true from tick 0. The main part
                // rises over ticks 0..2, and the hit lands over 7.5..8.5.
                VampireAbilities.ACTION_COUNTER_STAKE -> {
                    to(limb.main, -1.2f, -0.2f * limb.side, 0.9f * limb.side, ramp(t, 0f, 2f))
                    val hit = snap(t, 7.5f, 8.5f)
                    if (a.outcome == VampireAbilities.COUNTER_TEMPLE) {
                        to(model.field_3398, 0.2f, model.field_3398.field_3675 - 0.6f, 0.7f, hit)
                    } else {
                        to(model.field_3398, -0.8f, model.field_3398.field_3675, 0f, hit)
                        to(limb.off, -0.4f, 0f, -1.0f * limb.side, hit)
                    }
                    return true
                }
            }
        }
        // STAKED sets a fixed pose at full weight and is the only state that returns true. The
        // other states stack in order, each blending from the previous result, and the method
        // still returns false.
        if (entity is class_1657) {
            val d = Vampirism.data(entity)
            if (d.has(VampireStates.STAKED)) {
                to(model.field_3398, 0.75f, 0f, 0.1f, 1f)
                to(model.field_3401, -0.35f, 0f, 0.15f, 1f)
                to(model.field_27433, -0.35f, 0f, -0.15f, 1f)
                return true
            }
            val limb = arms(model, entity)
            if (d.has(VampireStates.OFFERING)) {
                to(limb.off, -1.45f, 0.15f * limb.side, 0f, 1f)
            }
            if (d.has(VampireStates.BOTTLING)) {
                // BOTTLING follows OFFERING and uses weight 1, so when both flags are set its
                // off-part target fully replaces OFFERING's.
                to(limb.off, -1.0f, 0.35f * limb.side, 0f, 1f)
                to(limb.main, -1.4f, -0.6f * limb.side, 0f, 1f)
            }
            // ENTRANCED moves 85% of the way toward near-neutral values, damping whatever the
            // earlier states set.
            if (d.has(VampireStates.ENTRANCED)) {
                to(model.field_3401, 0f, 0f, 0.05f, 0.85f)
                to(model.field_27433, 0f, 0f, -0.05f, 0.85f)
            }
            // The wipe value is read as a 0..1 progress by wipeMouth's thresholds. null means no
            // wipe is running.
            VampireActions.wipe(entity.method_5628())?.let { s -> wipeMouth(model, limb, s) }
            // Moves 60% of the way toward 0.4 from the current value, so it layers on top of any
            // earlier state.
            if (d.has(VampireStates.DESICCATED)) model.field_3398.field_3654 = mix(model.field_3398.field_3654, 0.4f, 0.6f)
        }
        return false
    }

    /**
     * Three phases are chosen by the absolute tick: wind-up before PIERCE_TICK, drive until
     * RIP_TICK, then pull. field_3655 on the main part is shifted additively rather than blended;
     * at t=pierce+0.75, drive=snap(x=0.5)=0.875, which lowers it by 3.0625.
     */
    private fun heartRip(m: class_572<*>, arms: Arms, t: Float) {
        val pierce = VampireRip.PIERCE_TICK.toFloat(); val rip = VampireRip.RIP_TICK.toFloat()
        val offRaise = ramp(t, 0f, 3f)
        to(arms.off, -1.45f, 0.45f * arms.side, 0f, offRaise)
        to(m.field_3398, 0.25f, m.field_3398.field_3675, 0f, ramp(t, 0f, 4f))
        when {
            t < pierce -> to(arms.main, -0.45f, 0.25f * arms.side, 0.6f * arms.side, ramp(t, 0f, pierce))
            t < rip -> {
                val drive = snap(t, pierce, pierce + 1.5f)
                to(arms.main, -1.7f, -0.3f * arms.side, 0.05f * arms.side + sin(t * 2.4f) * 0.08f * drive, drive)
                arms.main.field_3655 -= 3.5f * drive
            }
            else -> {
                val pull = ramp(t, rip, rip + 2.5f)
                to(arms.main, -2.1f, -0.15f * arms.side, 0.1f * arms.side, pull)
                arms.main.field_3655 += 1.5f * pull
            }
        }
    }

    /**
     * Same phase split as heartRip, with a smaller drive window (1.2 ticks), a smaller field_3655
     * shift and no pull offset.
     */
    private fun heartRipSleeper(m: class_572<*>, arms: Arms, t: Float) {
        val pierce = VampireRip.PIERCE_TICK.toFloat(); val rip = VampireRip.RIP_TICK.toFloat()
        to(m.field_3398, 0.85f, m.field_3398.field_3675, 0f, ramp(t, 0f, 4f))
        to(arms.off, -0.8f, 0.2f * arms.side, 0f, ramp(t, 0f, 3f))
        when {
            t < pierce -> to(arms.main, -2.9f, -0.1f * arms.side, 0.2f * arms.side, ramp(t, 0f, pierce))
            t < rip -> {
                val drive = snap(t, pierce, pierce + 1.2f)
                to(arms.main, -0.75f, -0.2f * arms.side, sin(t * 2.4f) * 0.06f * drive, drive)
                arms.main.field_3655 -= 2.0f * drive
            }
            else -> to(arms.main, -2.5f, -0.1f * arms.side, 0.15f * arms.side, ramp(t, rip, rip + 2.5f))
        }
    }

    /**
     * reach eases over 0..GRAB_TICK. windUp rises toward snapAt-1 and collapses by snapAt. twist
     * snaps in around snapAt, and release fades it over snapAt+3..16. The windUp and twist terms
     * are added after the to() calls, so they ride on top of the reach pose.
     */
    private fun neckSnap(m: class_572<*>, arms: Arms, behind: Boolean, t: Float) {
        val grab = VampireNeckSnap.GRAB_TICK.toFloat(); val snapAt = VampireNeckSnap.SNAP_TICK.toFloat()
        val reach = snap(t, 0f, grab); val s = arms.side
        if (behind) {
            to(arms.main, -2.25f, -0.5f * s, 0f, reach)
            to(arms.off,  -1.5f,  0.7f * s, 0f, reach)
        } else {
            to(arms.main, -1.95f, -0.42f * s, 0f, reach)
            to(arms.off,  -1.95f, 0.42f * s, 0f, reach)
        }
        val windUp = ramp(t, grab, snapAt - 1f) * (1f - snap(t, snapAt - 1f, snapAt))
        arms.main.field_3674 -= 0.18f * s * windUp
        arms.off.field_3674 -= 0.18f * s * windUp
        val twist = snap(t, snapAt - 0.6f, snapAt + 0.3f)
        val release = ramp(t, snapAt + 3f, 16f)
        // k holds the twist until release starts; at release=1, k is 0 and the last two to() calls
        // set their targets exactly.
        val k = twist * (1f - release)
        arms.main.field_3674 += 0.85f * s * k
        arms.off.field_3674  += 0.85f * s * k
        arms.main.field_3654 += 0.45f * k
        arms.off.field_3654  -= 0.45f * k
        to(arms.main, -0.2f, 0f, 0.1f * s, release)
        to(arms.off,  -0.2f, 0f, -0.1f * s, release)
        to(m.field_3398, 0.3f, 0f, 0f, reach)
    }

    /**
     * twist is the actor's side (±1), which mirrors the head turn. Before snapAt-0.3 the victim
     * struggles with blended claws. From then on the three field values of model.field_3398 are
     * assigned outright; at k=1, field_3675 becomes 2.6*twist.
     */
    private fun neckSnapVictim(m: class_572<*>, twist: Float, t: Float) {
        val grab = VampireNeckSnap.GRAB_TICK.toFloat(); val snapAt = VampireNeckSnap.SNAP_TICK.toFloat()
        if (t >= snapAt - 0.3f) {
            val k = snap(t, snapAt - 0.3f, snapAt + 0.4f)
            m.field_3398.field_3675 = mix(-0.25f, 2.6f, k) * twist
            m.field_3398.field_3674 = 0.45f * k * twist
            m.field_3398.field_3654 = 0.35f * k
            to(m.field_3401, 0f, 0f, 0.1f, k)
            to(m.field_27433, 0f, 0f, -0.1f, k)
        } else {
            val s = ramp(t, 0f, grab)
            to(m.field_3398, -0.3f, -0.25f * twist * ramp(t, grab, snapAt), 0.1f * twist, s)
            // claw swings ±0.15 in opposite directions on the two parts, so one rises while the
            // other falls.
            val claw = sin(t * 1.7f) * 0.15f
            to(m.field_3401, -1.25f + claw, -0.3f, 0.25f, s)
            to(m.field_27433, -1.25f - claw, 0.3f, -0.25f, s)
        }
    }

    /**
     * up fades the whole pose in over ticks 0..3. As down snaps over 4..5.5, x moves from -2.9 to
     * -1.1; at down=0.875, x is about -1.325.
     */
    private fun stake(m: class_572<*>, t: Float) {
        val up = ramp(t, 0f, 3f); val down = snap(t, 4f, 5.5f)
        val x = mix(-2.9f, -1.1f, down)
        to(m.field_3401, x, -0.35f, 0f, up)
        to(m.field_27433, x, 0.35f, 0f, up)
        to(m.field_3398, 0.35f * down, 0f, 0f, up)
    }

    /**
     * The pose changes at tick 10: before it, the off part and model.field_3398 reach out; after
     * it, g eases the off part to a lower target over ticks 10..13.
     */
    private fun shareBlood(m: class_572<*>, arms: Arms, t: Float) {
        if (t < 10f) {
            val g = ramp(t, 0f, 4f)
            to(arms.off, -1.9f, 0.75f * arms.side, 0f, g)
            to(m.field_3398, 0.45f, 0.3f * arms.side, 0f, g)
        } else {
            val g = ramp(t, 10f, 13f)
            to(arms.off, -1.5f, 0.2f * arms.side, 0f, g)
        }
    }

    /**
     * k snaps in over 0..1.5 and fades over 4..8. The model.field_3398 call passes its own current
     * field_3654 and field_3675, so only field_3674 moves toward 0.
     */
    private fun arrowBlock(m: class_572<*>, arms: Arms, t: Float) {
        val k = snap(t, 0f, 1.5f) * (1f - ramp(t, 4f, 8f))
        to(arms.main, -1.75f, -0.75f * arms.side, 0.2f * arms.side, k)
        to(m.field_3398, m.field_3398.field_3654, m.field_3398.field_3675, 0f, k)
    }

    private fun backStab(m: class_572<*>, arms: Arms, outcome: Int, t: Float) {
        to(arms.off, -1.5f, 0.3f * arms.side, 0f, ramp(t, 0f, 3f))
        to(m.field_3398, 0.25f, m.field_3398.field_3675, 0f, ramp(t, 0f, 3f))
        val draw = ramp(t, 0f, 4.5f)
        val thrust = snap(t, 5f, 6.2f)
        // The draw target is weighted by 1-thrust. At thrust=1 this call has no effect, and the
        // next call sets the thrust pose exactly.
        to(arms.main, -0.35f, 0.2f * arms.side, 0.55f * arms.side, draw * (1f - thrust))
        to(arms.main, -1.65f, -0.15f * arms.side, 0f, thrust)
        // On a miss, the main part is eased to a rest pose over ticks 9..13, on top of the thrust.
        if (outcome == VampireAbilities.BACK_STAB_MISS) {
            to(arms.main, -0.8f, 0f, 0.3f * arms.side, ramp(t, 9f, 13f))
        }
    }

    private fun counterStake(m: class_572<*>, arms: Arms, outcome: Int, t: Float) {
        // The strike lands at COUNTER_TICKS. raise spans 1.5..strikeAt-1.5, and strike snaps over
        // the final tick.
        val strikeAt = VampireStakes.COUNTER_TICKS.toFloat()
        to(arms.off, -1.45f, 0.35f * arms.side, 0f, snap(t, 0f, 1.5f))
        val raise = ramp(t, 1.5f, strikeAt - 1.5f)
        val strike = snap(t, strikeAt - 1f, strikeAt)
        if (outcome == VampireAbilities.COUNTER_TEMPLE) {
            to(arms.main, -2.4f, 0.4f * arms.side, 0.7f * arms.side, raise * (1f - strike))
            to(arms.main, -1.95f, -0.95f * arms.side, 0f, strike)
        } else {
            to(arms.main, -2.6f, 0f, 0.2f * arms.side, raise * (1f - strike))
            to(arms.main, -1.55f, -0.1f * arms.side, 0f, strike)
        }
        to(m.field_3398, 0.15f, m.field_3398.field_3675, 0f, raise)
    }

    /**
     * up lifts both parts over ticks 0..5. plunge then swings every target from its raised value
     * to its lowered value over ticks 6..7.5.
     */
    private fun selfStake(m: class_572<*>, t: Float) {
        val up = ramp(t, 0f, 5f); val plunge = snap(t, 6f, 7.5f)
        to(m.field_3401, mix(-2.8f, -0.75f, plunge), mix(-0.3f, -0.55f, plunge), 0f, up)
        to(m.field_27433, mix(-2.8f, -0.75f, plunge), mix(0.3f, 0.55f, plunge), 0f, up)
        to(m.field_3398, mix(-0.2f, 0.8f, plunge), 0f, 0f, up)
    }

    /**
     * lift rises over progress 0..0.3 and drops over 0.8..1, while sweep carries the main part
     * across over 0.3..0.8. The model.field_3398 call uses weight 1 with offset targets, so it
     * adds 0.15*lift and 0.25*side*lift directly.
     */
    private fun wipeMouth(m: class_572<*>, arms: Arms, w: Float) {
        val lift = ramp(w, 0f, 0.3f) * (1f - ramp(w, 0.8f, 1f))
        val sweep = ramp(w, 0.3f, 0.8f)
        to(arms.main, -1.95f, mix(-0.95f, 0.15f, sweep) * arms.side, 0.1f * arms.side, lift)
        to(m.field_3398, m.field_3398.field_3654 + 0.15f * lift, m.field_3398.field_3675 + 0.25f * arms.side * lift, 0f, 1f)
    }

    /**
     * Handles only the target role. Heart rip assigns absolute values from tick 10. Neck snap
     * always returns true, using the same twist curve as neckSnapVictim but without side
     * mirroring.
     */
    fun poseVillager(head: class_630, arms: class_630, entity: class_1309, now: Float): Boolean {
        val a = VampireActions.byTarget[entity.method_5628()] ?: return false
        val t = a.age(now)
        when (a.type) {
            VampireAbilities.ACTION_HEART_RIP -> if (t >= 10f) {
                head.field_3654 = -0.8f
                arms.field_3654 = -1.2f + sin(t * 2.5f) * 0.2f
                return true
            }
            VampireAbilities.ACTION_NECK_SNAP -> {
                val snapAt = VampireNeckSnap.SNAP_TICK.toFloat()
                if (t >= snapAt - 0.3f) {
                    val k = snap(t, snapAt - 0.3f, snapAt + 0.4f)
                    head.field_3675 = mix(-0.25f, 2.6f, k)
                    head.field_3674 = 0.45f * k
                    return true
                }
                head.field_3654 = mix(head.field_3654, -0.3f, ramp(t, 0f, 4f))
                arms.field_3654 = -0.3f + sin(t * 1.7f) * 0.15f
                return true
            }
        }
        return false
    }

    // First-person arm offsets for the local player; null when no override applies.
    fun firstPerson(playerId: Int, now: Float): FloatArray? {
        // data comes from the local client player (field_1724), not from playerId, so the OFFERING
        // check below reflects the local player. The arrays have 8 or 10 entries; their layout is
        // fixed by the caller.
        val data = class_310.method_1551().field_1724?.let { Vampirism.data(it) }
        VampireActions.byActor[playerId]?.let { a ->
            val t = a.age(now)
            when (a.type) {
                VampireAbilities.ACTION_HEART_RIP -> {
                    // From tick 20 onward heart rip gives no override. Before that, back pulls in
                    // up to just before PIERCE_TICK and is cancelled as thrust snaps in around it.
                    if (t >= 20f) return null
                    val pierce = VampireRip.PIERCE_TICK.toFloat()
                    val back = ramp(t, 0f, pierce - 1f) * (1f - snap(t, pierce - 0.5f, pierce + 0.5f))
                    val thrust = snap(t, pierce - 0.5f, pierce + 1f)
                    val dig = sin(t * 2.4f) * thrust
                    if (a.sleeping) {
                        return floatArrayOf(0f, 0.3f * back - 0.3f * thrust + 0.012f * dig, 0.05f * back - 0.05f * thrust,
                            -6f * back, Float.NaN, 0f, 0f, 0f, (0.25f + 0.015f * dig) * thrust, 0f)
                    }
                    return floatArrayOf(0.06f * back, -0.1f * back - 0.1f * thrust + 0.012f * dig, 0.14f * back - 0.12f * thrust,
                        -10f * back, Float.NaN, 0f, 0f, 0f, (0.25f + 0.015f * dig) * thrust, 0f)
                }
                VampireAbilities.ACTION_NECK_SNAP -> {
                    val grab = VampireNeckSnap.GRAB_TICK.toFloat(); val snapAt = VampireNeckSnap.SNAP_TICK.toFloat()
                    val reach = snap(t, 0f, grab)
                    val windUp = ramp(t, grab, snapAt - 1f) * (1f - snap(t, snapAt - 1f, snapAt))
                    val twist = snap(t, snapAt - 0.6f, snapAt + 0.3f)
                    val release = ramp(t, snapAt + 3f, 16f)
                    val k = twist * (1f - release)
                    val r = reach * (1f - release)
                    // The eight values form two mirrored groups of four; the sign of the first
                    // entry and of the r term in the fourth entry flip between them, while k and
                    // windUp add to both groups alike.
                    return floatArrayOf(-0.28f * r, 0.42f * r - 0.14f * k, -0.38f * r, 15f * r - 10f * windUp + 65f * k,
                        0.28f * r, 0.42f * r + 0.14f * k, -0.38f * r, -15f * r - 10f * windUp + 65f * k)
                }
                VampireAbilities.ACTION_SHARE_BLOOD -> {
                    return if (t < 10f) {
                        val g = ramp(t, 0f, 4f)
                        floatArrayOf(0f, -0.15f * g, 0.2f * g, 0f, -0.3f * g, 0.45f * g, -0.05f * g, -35f * g)
                    } else {
                        val g = ramp(t, 10f, 13f)
                        floatArrayOf(0f, -0.15f, 0.2f, 0f, -0.3f + 0.4f * g, 0.45f - 0.3f * g, -0.05f - 0.35f * g, -35f + 30f * g)
                    }
                }
                // These actions never override first person; other unmatched types fall through to
                // the OFFERING and wipe checks.
                VampireAbilities.ACTION_ARROW_BLOCK, VampireAbilities.ACTION_BACK_STAB, VampireAbilities.ACTION_COUNTER_STAKE, VampireAbilities.ACTION_SELF_STAKE -> return null
                else -> {}
            }
        }
        // OFFERING takes precedence over a running wipe.
        if (data != null && data.has(VampireStates.OFFERING)) {
            return floatArrayOf(0f, -0.15f, 0.2f, 0f, 0.1f, 0.12f, -0.4f, -5f)
        }
        VampireActions.wipe(playerId)?.let { w ->
            val lift = ramp(w, 0f, 0.3f) * (1f - ramp(w, 0.8f, 1f))
            val sweep = ramp(w, 0.3f, 0.8f)
            return floatArrayOf(mix(0.1f, -0.45f, sweep) * lift, 0.3f * lift, -0.15f * lift, mix(-30f, 40f, sweep) * lift,
                0.15f, -0.3f, 0.1f, 0f)
        }
        return null
    }

    @JvmStatic
    fun itemOffset(playerId: Int): FloatArray? {
        val a = VampireActions.byActor[playerId] ?: return null
        val t = a.age(FeedAnimations.now())
        return when (a.type) {
            VampireAbilities.ACTION_ARROW_BLOCK -> {
                val k = snap(t, 0f, 1.5f) * (1f - ramp(t, 4f, 8f))
                floatArrayOf(-0.3f * k, 0.2f * k, 0f, 0f, 35f * k, 50f * k)
            }
            VampireAbilities.ACTION_SELF_STAKE -> {
                val up = ramp(t, 0f, 5f)
                val plunge = snap(t, 6f, 7.5f)
                floatArrayOf(-0.25f * up, 0.35f * up - 0.75f * plunge, 0.1f * plunge, 160f * plunge, 0f, 20f * up)
            }
            VampireAbilities.ACTION_BACK_STAB -> {
                val draw = ramp(t, 0f, 4.5f)
                val thrust = snap(t, 5f, 6.2f)
                val back = if (a.outcome == VampireAbilities.BACK_STAB_MISS) ramp(t, 9f, 13f) else 0f
                // On a miss, back scales the thrust down; at t=11, back=0.5, so th is half of
                // thrust.
                val d = draw * (1f - thrust); val th = thrust * (1f - back)
                floatArrayOf(0.1f * d - 0.15f * th, -0.05f * d + 0.05f * th, 0.2f * d - 0.45f * th, -20f * d + 75f * th, 0f, 0f)
            }
            VampireAbilities.ACTION_COUNTER_STAKE -> {
                val strikeAt = VampireStakes.COUNTER_TICKS.toFloat()
                val raise = ramp(t, 1.5f, strikeAt - 1.5f)
                val strike = snap(t, strikeAt - 1f, strikeAt)
                if (a.outcome == VampireAbilities.COUNTER_TEMPLE) floatArrayOf(0.2f * raise - 0.45f * strike, 0.25f * raise, -0.2f * strike, 0f, 0f, -30f * raise + 80f * strike)
                else floatArrayOf(-0.1f * strike, 0.3f * raise - 0.1f * strike, 0.1f * raise - 0.5f * strike, -30f * raise + 90f * strike, 0f, 0f)
            }
            else -> null
        }
    }

    /**
     * Only BOTTLING yields an offset. sway oscillates ±0.01 on the second value, with a period of
     * 2π/0.15 (about 41.9) time units.
     */
    @JvmStatic
    fun offhandOffset(player: class_1657): FloatArray? {
        if (!Vampirism.hasState(player, VampireStates.BOTTLING)) return null
        val sway = sin(FeedAnimations.now() * 0.15f) * 0.01f
        return floatArrayOf(0.42f, 0.2f + sway, -0.15f, -20f, 15f, 0f)
    }

    /**
     * Because the map lookup is null-safe, a missing entry compares null with the constant and
     * yields false.
     */
    @JvmStatic
    fun countersWithStake(playerId: Int): Boolean =
        VampireActions.byActor[playerId]?.type == VampireAbilities.ACTION_COUNTER_STAKE
}
