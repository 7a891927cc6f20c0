package name.modid.client

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin

import name.modid.TvdVampires
import name.modid.client.TimelineScreen.Ember
import name.modid.item.DaylightRingItem
import name.modid.vampire.VampireStates
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_124
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_3532
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_5819

/** The vampire status screen, with animated blood around the panel. */
@Environment(EnvType.CLIENT)
class VampireScreen : class_437(class_2561.method_43471("screen.tvd-vampires.title")) {

    private var left = 0
    private var top = 0
    private lateinit var eyesButton: VampireUi.VampireButton

    // Animation state, kept for the life of the screen.
    private val random = class_5819.method_43047()
    private val drips = mutableListOf<Drip>()
    private val drops = mutableListOf<Drop>()

    private val spray = mutableListOf<Spray>()
    private val ripples = mutableListOf<Ripple>()
    private val trickles = mutableListOf<Trickle>()
    private val embers = mutableListOf<Ember>()
    private val bats = mutableListOf<Bat>()
    private var lastFrame = 0L
    private val openedAt = class_156.method_658()

    private val theme = VampireUi.BLOOD

    /** The local vampire level, or 0 when not a vampire. */
    private val level: Int get() = if (ClientVampire.localIsVampire()) ClientVampire.level else 0

    /** 0..1 across levels 1 to 25. */
    private val power: Float get() = if (level <= 0) 0f else (level - 1) / 24f

    override fun method_25426() {
        // This is negative when the screen is smaller than the panel.
        left = (field_22789 - PANEL_WIDTH) / 2
        top = (field_22790 - PANEL_HEIGHT) / 2

        val bw = 80
        val by = top + PANEL_HEIGHT - 25
        val isVampire = ClientVampire.localIsVampire()

        eyesButton = method_37063(
            VampireUi.VampireButton(left + 16, by, bw, 18, eyesLabel(), theme) { toggleEyes() }
        )
        eyesButton.field_22763 = isVampire

        method_37063(
            VampireUi.VampireButton(
                left + 20 + bw,
                by,
                bw,
                18,
                class_2561.method_43471("screen.tvd-vampires.customize_eyes"),
                theme,
            ) { field_22787?.method_1507(EyeEditorScreen(this)) }
        ).field_22763 = isVampire

        method_37063(
            VampireUi.VampireButton(left + 24 + bw * 2, by, bw, 18, class_5244.field_24334, theme) {
                method_25419()
            }
        )

        // Only built once; init runs again on resize.
        if (drips.isEmpty()) {
            var x = 6
            // Higher levels pack the drips closer.
            val gap = (14 - (power * 6).roundToInt()).coerceAtLeast(6)
            // Drips stop 8 px before the right edge.
            while (x < PANEL_WIDTH - 8) {
                val w = pickWidth()
                val max = newMaxLength(w)
                // Each drip starts at a random fraction of its maximum, so drips don't all fall
                // together.
                drips += Drip(x, w, random.method_43057() * max, max, dripSpeed(), shade())
                // Every drip takes its width plus at least 4 px before the next one.
                x += w + 4 + random.method_43048(gap)
            }
        }
    }

    /** Dominant thin streaks, some chunky ones, the odd heavy run. */
    private fun pickWidth(): Int = when (random.method_43048(10)) {
        in 0..4 -> 1
        in 5..8 -> 2
        else -> 3
    }

    /** How far a drip runs before its bead falls; grows with width and level. */
    private fun newMaxLength(width: Int): Float = 3f + random.method_43057() * (8f + width * 4f + power * 10f)

    /** Drip growth speed, faster at higher levels. */
    private fun dripSpeed(): Float = (0.8f + random.method_43057() * 3.5f) * (1f + power * 0.8f)

    /** A random blood colour. */
    private fun shade(): Int = SHADES[random.method_43048(SHADES.size)]
    private fun eyesLabel(): class_2561 = class_2561.method_43471(
        if (ClientVampire.glowingEyes) "screen.tvd-vampires.eyes_on" else "screen.tvd-vampires.eyes_off"
    )

    private fun toggleEyes() {
        sendEyeSettings(!ClientVampire.glowingEyes, ClientVampire.eyeMask)
        // This label reads glowingEyes, which sendEyeSettings has already flipped.
        eyesButton.method_25355(eyesLabel())
    }

    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        animate()
        VampireUi.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, theme)
        // Omens are drawn before the blood so they sit behind it.
        graphics.method_51741 {
            drawOmens(graphics)
            drawBlood(graphics)
        }
        // The contents are drawn over the blood, and the buttons over both.
        drawContents(graphics, mouseX, mouseY)
        super.method_25394(graphics, mouseX, mouseY, partialTick)

        VampireTabs.render(graphics, left, top, VampireTabs.VAMPIRE, mouseX, mouseY)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (VampireTabs.click(mouseX, mouseY, left, top, VampireTabs.VAMPIRE)) return true
        // Clicking the blood quality line opens the quality screen.
        if (ClientVampire.localIsVampire() && qualityLineHit(mouseX.toInt(), mouseY.toInt())) {
            field_22787?.method_1507(QualityScreen())
            return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    /** Seconds since the screen opened. */
    private val seconds: Float get() = (class_156.method_658() - openedAt) / 1000f

    /** Depth of the pool at the bottom of the panel, deeper at higher levels. */
    private val poolHeight: Int get() = POOL_HEIGHT + (power * 3).roundToInt()

    /** Height of the pool surface at x, with waves and ripples. */
    private fun poolSurface(x: Float): Float {
        // The still level is 227 at power 0 and 224 at power 1, with the pool 5 to 8 px deep.
        val surfaceY = PANEL_HEIGHT - poolHeight
        // The two waves together move the surface by at most 1.1 px.
        var y = surfaceY + sin(x * 0.21f + seconds * 1.7f) * 0.6f + sin(x * 0.07f - seconds * 1.1f) * 0.5f
        for (ripple in ripples) {
            val d = abs(x - ripple.x)
            // Each ripple fades with age (e^-2.5 per second) and with distance (e^-0.09 per
            // pixel). The crests stay where d * 0.7 - age * 14 is constant, so the ring spreads
            // outward at 20 px per second.
            y -= ripple.strength * exp(-ripple.age * 2.5f) * exp(-d * 0.09f) * cos(d * 0.7f - ripple.age * 14f)
        }
        return y
    }

    /**
     * Advances all particles by the real time elapsed since the last frame, capped at a tenth of a
     * second.
     */
    private fun animate() {
        val now = class_156.method_658()
        // The first frame gets a zero step so nothing moves before there is a previous time. The
        // 0.1 s cap keeps a long stall from moving a drop straight through the pool surface in one
        // step.
        val dt = if (lastFrame == 0L) 0f else ((now - lastFrame) / 1000f).coerceAtMost(0.1f)
        lastFrame = now

        for (drip in drips) {
            // Slows as it nears its full length.
            val near = (drip.length / drip.maxLength).coerceIn(0f, 1f)
            // The first factor is 1.0 on an empty drip and falls to 0.58 at full length. The
            // second factor swings between 0.4 and 1.0, with the phase offset by x so neighbouring
            // drips are out of step.
            drip.length += drip.speed * dt * (0.4f + 0.6f * (1f - near * 0.7f)) * (0.7f + 0.3f * sin(seconds * 2f + drip.x))
            if (drip.length >= drip.maxLength) {
                // The bead breaks off, sometimes one size bigger than the drip.
                val size = (drip.width + if (random.method_43057() < 0.3f) 1 else 0).coerceIn(1, 3)
                // The edge zones are the outer 12 px on each side.
                val atEdge = drip.x < 12 || drip.x > PANEL_WIDTH - 12

                // The chance rises from 0.35 at power 0 to 0.65 at power 1, and at most six
                // trickles exist at once.
                if (atEdge && random.method_43057() < 0.35f + power * 0.3f && trickles.size < 6) {
                    // Near the sides some run down the wall instead of falling.
                    trickles += Trickle(drip.x, drip.length + 3f, drip.length + 3f, 40f + random.method_43057() * 152f, 0f, 0f, drip.colour)
                } else {
                    // Drips hang from the 3 px band, so the bead starts 3 below the drip's length.
                    // It is centred on the drip's width and given a start speed of 6 to 16.
                    drops += Drop(drip.x + drip.width / 2f, drip.length + 3f, 6f + random.method_43057() * 10f, size, drip.colour)
                }
                // The drip shrinks back rather than emptying.
                drip.length *= 0.15f + random.method_43057() * 0.3f
                drip.maxLength = newMaxLength(drip.width)
                drip.speed = dripSpeed()
                // Now and then it changes colour.
                if (random.method_43057() < 0.25f) drip.colour = shade()
            }
        }

        val dropIt = drops.iterator()
        while (dropIt.hasNext()) {
            val drop = dropIt.next()
            // Accelerates up to a terminal speed.
            drop.vy = (drop.vy + 260f * dt).coerceAtMost(230f)
            drop.y += drop.vy * dt
            if (drop.y >= poolSurface(drop.x)) {
                splash(drop.x, drop.size, drop.colour, drop.vy)
                // Removal goes through the iterator. Removing from the list directly inside this
                // loop would throw. splash only adds to spray and ripples, never to drops.
                dropIt.remove()
            }
        }

        val sprayIt = spray.iterator()
        while (sprayIt.hasNext()) {
            val fleck = sprayIt.next()
            // Gravity, stronger than for drops.
            fleck.vy += 300f * dt
            fleck.x += fleck.vx * dt
            fleck.y += fleck.vy * dt
            // It only lands while coming back down, so a fleck thrown up from the surface can leave it.
            if (fleck.vy > 0f && fleck.y >= poolSurface(fleck.x)) {
                // A landing fleck makes a weak ripple, next to a splash's 1.3 to 2.3.
                ripples += Ripple(fleck.x, 0f, 0.4f)
                sprayIt.remove()
            } else if (fleck.x < 1f || fleck.x > PANEL_WIDTH - 1f) {
                // Gone past the panel sides.
                sprayIt.remove()
            }
        }

        for (ripple in ripples) ripple.age += dt
        // By 1.6 s a ripple is down to about e^-4, under 2 percent of its strength.
        ripples.removeIf { it.age > 1.6f }
        // Cap the number of ripples, dropping the oldest.
        if (ripples.size > 40) ripples.subList(0, ripples.size - 40).clear()

        for (trickle in trickles) {
            if (trickle.headY < trickle.stopY) {
                if (trickle.pause > 0f) {
                    trickle.pause -= dt
                } else {
                    // Creeps down at a random pace, pausing now and then.
                    trickle.headY += (6f + random.method_43057() * 22f) * dt
                    // On average about 1.2 pauses start per second of movement.
                    if (random.method_43057() < 1.2f * dt) trickle.pause = 0.2f + random.method_43057() * 0.8f
                }
            } else {
                // A stopped trickle dries fully in 7 s, and is then removed.
                trickle.dried += dt / 7f
            }
        }
        trickles.removeIf { it.dried >= 1f }

        // Embers rise from the pool from level 20.
        if (level >= OMEN_RUNES && random.method_43057() < (3f + power * 6f) * dt) {
            // The chance is scaled by dt, giving about 7.75 embers a second at level 20. Each
            // starts 1 px above the still pool level and rises at 8 to 24 px per second.
            embers += Ember(6f + random.method_43057() * (PANEL_WIDTH - 12), PANEL_HEIGHT - poolHeight - 1f, (random.method_43057() - 0.5f) * 5f, -(8f + random.method_43057() * 16f), 1f)
        }
        for (ember in embers) {
            ember.x += ember.vx * dt
            ember.y += ember.vy * dt
            ember.life -= dt / 5f
        }
        // An ember lives 5 s. It is dropped early once it climbs above y 20.
        embers.removeIf { it.life <= 0f || it.y < 20f }

        // Bats fly across from level 15. Rare and quick.
        if (level >= OMEN_BATS && bats.size < 3 && random.method_43057() < 0.25f * dt) {
            val fromLeft = random.method_43056()
            // A bat starts 10 px outside the side it comes from and flies at 40 to 80 px per
            // second toward the other side.
            bats += Bat(if (fromLeft) -10f else PANEL_WIDTH + 10f, 18f + random.method_43057() * 40f, (if (fromLeft) 1f else -1f) * (40f + random.method_43057() * 40f), random.method_43057())
        }
        for (bat in bats) bat.x += bat.speed * dt
        // Bats are removed 20 px past either side, so they leave the panel fully before vanishing.
        bats.removeIf { it.x < -20f || it.x > PANEL_WIDTH + 20f }
    }

    private fun splash(x: Float, size: Int, colour: Int, speed: Float) {
        ripples += Ripple(x, 0f, 0.8f + size * 0.5f)
        // Size adds two flecks per step above 1, and drops faster than 120 px per second add two
        // more. A size-3 drop at terminal speed throws 6 plus a random extra.
        val count = (size - 1) * 2 + (if (speed > 120f) 2 else 0) + random.method_43048(2)
        repeat(count) {
            val side = if (random.method_43056()) 1f else -1f
            // Flecks start 1 px above the surface and are thrown upward. Larger drops throw
            // harder: the factor is 0.85 for size 1 and 1.35 for size 3.
            spray += Spray(x, poolSurface(x) - 1f, side * (15f + random.method_43057() * 40f), -(40f + random.method_43057() * 50f) * (0.6f + size * 0.25f), colour)
        }
    }

    private fun drawBlood(graphics: class_332) {
        val x0 = left
        val y0 = top
        val x1 = left + PANEL_WIDTH
        val y1 = top + PANEL_HEIGHT

        // Trickles down the walls, darkening with age and fading as they dry.
        for (trickle in trickles) {
            val alpha = 1f - trickle.dried
            val x = left + trickle.x
            var y = trickle.startY.toInt()
            val end = trickle.headY.toInt()
            while (y < end) {
                val wander = (sin(y * 0.15f + trickle.x) * 0.8f).roundToInt()
                // Pixels 60 or more above the head are fully the dry colour.
                val age = ((trickle.headY - y) / 60f).coerceIn(0f, 1f)
                graphics.method_25294(x + wander, y0 + y, x + wander + 1, y0 + y + 1,
                    VampireArt.fade(VampireArt.lerp(trickle.colour, BLOOD_DRY, age), alpha))
                y++
            }
            // The live end, still wet.
            if (trickle.dried <= 0f) {
                val py = y0 + trickle.headY.toInt()
                val wander = (sin(trickle.headY * 0.15f + trickle.x) * 0.8f).roundToInt()
                graphics.method_25294(x + wander - 1, py, x + wander + 1, py + 2, trickle.colour)
                VampireArt.px(graphics, x + wander - 1, py, highlight(trickle.colour))
            }
        }

        // The pool, with a dark body and a bright surface.
        for (xi in 1..PANEL_WIDTH - 2) {
            val sy = y0 + poolSurface(xi.toFloat()).roundToInt()
            // The pool skips the outer pixel on each side and the bottom row, keeping it inside
            // the panel's border.
            graphics.method_25296(x0 + xi, sy, x0 + xi + 1, y1 - 1, BLOOD, BLOOD_DARK)
            graphics.method_25294(x0 + xi, sy, x0 + xi + 1, sy + 1, BLOOD_LIGHT)
            // A glint moving along the surface.
            val glint = sin(xi * 0.09f - seconds * 0.8f) * sin(xi * 0.031f + seconds * 0.3f)
            // The product of two sines rarely passes 0.85, so the glints are short and sparse.
            if (glint > 0.85f) graphics.method_25294(x0 + xi, sy + 1, x0 + xi + 1, sy + 2, 0x60FFD0D4)
        }

        // Spray flecks.
        for (fleck in spray) {
            VampireArt.px(graphics, x0 + fleck.x.roundToInt(), y0 + fleck.y.roundToInt(), fleck.colour)
        }

        // Drops mid-fall, stretched along their path with a faint trail.
        for (drop in drops) {
            val dx = x0 + drop.x.roundToInt() - drop.size / 2
            val dy = y0 + drop.y.roundToInt()
            // At the 230 terminal speed the stretch is 4. A trail appears once the speed reaches
            // 90.
            val stretch = (drop.vy / 60f).roundToInt().coerceIn(0, 4)
            val h = drop.size + stretch
            // A faint trail above fast drops.
            if (stretch >= 2) graphics.method_25294(dx + drop.size / 2, dy - stretch, dx + drop.size / 2 + 1, dy, VampireArt.fade(drop.colour, 0.35f))
            graphics.method_25294(dx, dy, dx + drop.size, dy + h, drop.colour)
            // A darker underside.
            if (drop.size >= 2) graphics.method_25294(dx, dy + h, dx + drop.size, dy + h + 1, VampireArt.lerp(drop.colour, 0xFF000000.toInt(), 0.3f))
            // A highlight.
            VampireArt.px(graphics, dx, dy + h / 3, highlight(drop.colour))
        }

        // The band at the top that the drips hang from, with a ragged lower edge.
        graphics.method_25294(x0, y0, x1, y0 + 3, BLOOD_DARK)
        graphics.method_25294(x0, y0, x1, y0 + 1, BLOOD_LIGHT)
        for (scallop in 0 until PANEL_WIDTH step 7) {
            // The sag ranges from 0 to 3 px.
            val sag = (sin(scallop * 0.6f) * 1.5f + 1.5f).roundToInt()
            graphics.method_25294(x0 + scallop, y0 + 3, x0 + scallop + 4, y0 + 3 + sag, BLOOD_DARK)
        }

        for (drip in drips) {
            val length = drip.length.roundToInt()
            val dx = x0 + drip.x
            val heavy = (drip.length / drip.maxLength).coerceIn(0f, 1f)
            // The lower part narrows by one pixel only past 60 percent of the maximum length, and
            // never below width 1.
            val w = if (drip.width > 1 && heavy > 0.6f) drip.width - 1 else drip.width

            // The upper part at full width, the lower part narrowing once the drip is heavy.
            val neck = (length * 0.6f).roundToInt()
            graphics.method_25294(dx, y0 + 3, dx + drip.width, y0 + 3 + neck, drip.colour)
            graphics.method_25294(dx + (drip.width - w) / 2, y0 + 3 + neck, dx + (drip.width - w) / 2 + w, y0 + 3 + length, drip.colour)

            // A highlight at the top, and a faint one down the side of longer drips.
            VampireArt.px(graphics, dx, y0 + 3, highlight(drip.colour))
            if (length > 2) graphics.method_25294(dx, y0 + 4, dx + 1, y0 + 3 + neck, VampireArt.fade(highlight(drip.colour), 0.5f))

            // The bead at the end, growing as the drip lengthens.
            val bead = (heavy * (drip.width + 1.2f)).roundToInt().coerceAtLeast(1)
            val cx = dx + drip.width / 2
            val cy = y0 + 3 + length
            // The extra column is added only for even drip widths. The bottom edge adds one row
            // below cy + bead / 2.
            graphics.method_25294(cx - bead / 2, cy - bead / 2, cx - bead / 2 + bead + (drip.width + 1) % 2, cy + bead / 2 + 1, drip.colour)
            if (bead >= 2) VampireArt.px(graphics, cx - bead / 2, cy - bead / 2, highlight(drip.colour))
        }
    }

    /** Level-dependent decorations, drawn behind the blood. */
    private fun drawOmens(graphics: class_332) {
        val l = level
        // Non-vampires get no omens at all.
        if (l <= 0) return
        val x0 = left
        val y0 = top
        val x1 = left + PANEL_WIDTH
        val y1 = top + PANEL_HEIGHT
        val cx = x0 + PANEL_WIDTH / 2
        val beat = heartbeat(seconds)

        // From level 10, a red outline pulsing with the heartbeat, and a dark tint down the sides.
        if (l >= OMEN_THROB) {
            // At level 25 on a full beat, a is 160, so the inner outline's alpha is 224 and stays
            // under 255. At level 10 with no beat, a is about 33.
            val a = ((48 + 112 * beat) * (0.5f + power * 0.5f)).roundToInt()
            graphics.method_49601(x0 - 1, y0 - 1, PANEL_WIDTH + 2, PANEL_HEIGHT + 2, VampireArt.argb(a + 64, 0xFF2030))
            graphics.method_49601(x0 - 3, y0 - 3, PANEL_WIDTH + 6, PANEL_HEIGHT + 6, VampireArt.argb(a / 2, 0xC00010))
            val edge = VampireArt.argb((40 + 48 * power).roundToInt(), 0x00400006)
            graphics.method_25296(x0 + 1, y0 + 1, x0 + 14, y1 - 1, edge, edge)
            graphics.method_25296(x1 - 14, y0 + 1, x1 - 1, y1 - 1, edge, edge)
        }

        // At 25, a red moon behind the title.
        if (l >= OMEN_MOON) {
            val moonY = y0 + 15
            VampireArt.disc(graphics, cx, moonY, 22, 0x10FF2020)
            VampireArt.disc(graphics, cx, moonY, 17, 0x1C7A0010)
            VampireArt.shadedDisc(graphics, cx, moonY, 13, 0x38A01020, 0x30400006)
        }

        // From 5, vines growing with the level; from 12, gems at their tips.
        if (l >= OMEN_VINES) {
            // This is 10 at level 5 and 78 at level 22, and is capped at 80 from level 23.
            val grown = (10 + (l - 5) * 4).coerceAtMost(80)
            val green = 0xFF2A0A10.toInt()
            val thorn = 0xFF6A1A22.toInt()
            VampireArt.vine(graphics, x0 + 3, y0 + 6, 0, 1, grown, 1, green, thorn)
            VampireArt.vine(graphics, x1 - 4, y0 + 6, 0, 1, grown, 2, green, thorn)
            // The bottom vines grow upward, to half the length.
            VampireArt.vine(graphics, x0 + 3, y1 - 6, 0, -1, grown / 2, 3, green, thorn)
            VampireArt.vine(graphics, x1 - 4, y1 - 6, 0, -1, grown / 2, 4, green, thorn)
            if (l >= 12) {
                // Gems sit only at the tips of the two top vines.
                for (p in listOf(x0 + 3 to y0 + 6 + grown, x1 - 4 to y0 + 6 + grown)) {
                    VampireArt.gem(graphics, p.first, p.second, 1, 0xFFB01020.toInt())
                }
            }
        }

        // From 20, flickering runes down both sides, and the embers.
        if (l >= OMEN_RUNES) {
            // This gives 6 runes at level 20 and 16 at level 25. Their spacing drops from 27 to 10
            // px by integer division.
            val runes = 6 + (l - 20) * 2
            repeat(runes) { i ->
                val y = y0 + 34 + i * ((PANEL_HEIGHT - 70) / runes)
                val flicker = sin(seconds * 3f + i * 1.7f) * 0.5f + 0.5f
                val c = VampireArt.argb((80 + 160 * flicker).roundToInt(), 0xFF3A20)
                rune(graphics, x0 + 6, y, i, c)
                // The right column is offset by three glyphs so the sides don't match.
                rune(graphics, x1 - 9, y, i + 3, c)
            }
            for (ember in embers) {
                // Alpha stays at 200 until the last 1.5 s of life. The colour is orange for the
                // first 2.5 s, then deep red.
                val a = (ember.life.coerceAtMost(0.3f) / 0.3f * 200).roundToInt()
                val c = VampireArt.argb(a, if (ember.life > 0.5f) 0xFF8A40 else 0xC01010)
                VampireArt.px(graphics, x0 + ember.x.roundToInt(), y0 + ember.y.roundToInt(), c)
            }
        }

        // From 15, the bats.
        if (l >= OMEN_BATS) {
            for (bat in bats) {
                VampireArt.bat(graphics, x0 + bat.x.roundToInt(), y0 + bat.y.roundToInt(), seconds * 3f + bat.phase, 0xE0080206.toInt())
            }
        }
    }

    /** A small pixel glyph from [RUNES]. */
    private fun rune(graphics: class_332, x: Int, y: Int, kind: Int, colour: Int) {
        // The modulo lets any index pick a glyph.
        for ((dx, dy) in RUNES[kind % RUNES.size]) VampireArt.px(graphics, x + dx, y + dy, colour)
    }

    /**
     * Wings spreading out from either side of the title, with a translucent membrane, finger bones
     * and a slow flap.
     *
     * Drawn before the title so the membrane falls behind it.
     */
    private fun drawWings(graphics: class_332, cx: Int, cy: Int, textHalf: Int) {
        val beat = heartbeat(seconds)
        val membrane = 0xF0160307.toInt()
        val bone = VampireArt.lerp(0xFF4A0810.toInt(), 0xFFC01828.toInt(), beat)
        val span = 30
        // A slow flap.
        val flex = (sin(seconds * 2.2f) * 1.5f).roundToInt()

        for (side in listOf(-1, 1)) {
            // The wing roots sit 4 px beyond the title's half width.
            val root = cx + side * (textHalf + 4)
            // The upper edge, with the membrane hanging below it.
            var prevTop = cy
            for (i in 0..span) {
                val f = i.toFloat() / span
                val x = root + side * i
                // The sine is clamped at zero past f ≈ 0.92. The upper edge peaks near 9 px high
                // around the middle and ends flat at the tip.
                val top = cy - 1 - (flex * f).roundToInt() - (sin(f * 3.4f).coerceAtLeast(0f) * 9f * (1f - f * 0.35f)).roundToInt()
                // The lower edge scallops between the fingers.
                val finger = ((f * 3f) % 1f)
                // The fraction of f * 3 repeats three times, giving three scallops.
                val bottom = cy + 5 - (f * 8f).roundToInt() - (sin(finger * 3.14f) * 3f).roundToInt()

                if (bottom > top) graphics.method_25294(x, top, x + 1, bottom, membrane)
                // The bone along the upper edge, joined to the previous column.
                graphics.method_25294(x, minOf(top, prevTop), x + 1, maxOf(top, prevTop) + 1, bone)
                prevTop = top
            }
            // Finger bones, fainter.
            for (k in 1 until 3) {
                val f = k / 3f
                val tx = root + side * (f * span).roundToInt()
                val fb = cy + 5 - (f * 8f).roundToInt()
                VampireArt.line(graphics, root, cy - 1, tx, fb, VampireArt.fade(bone, 0.6f))
            }
            // A claw at the wrist.
            val wrist = root + side * (span * 0.42f).roundToInt()
            VampireArt.px(graphics, wrist, cy - 10 - flex, bone)
            VampireArt.px(graphics, wrist + side, cy - 11 - flex, bone)
        }
    }

    private fun highlight(colour: Int): Int = VampireArt.lerp(colour, 0xFFFFC8CC.toInt(), 0.35f)

    private fun drawContents(graphics: class_332, mouseX: Int, mouseY: Int) {
        val cx = left + PANEL_WIDTH / 2
        val level = level
        // At power 1 the heartbeat runs 1.4 times faster, a cycle of about 0.86 s.
        val beat = heartbeat(seconds * (1f + power * 0.4f))

        // From 15, wings behind the title.
        if (level >= 15) {
            graphics.method_51741 {
                // The title is drawn at 1.6 times its size, so half its scaled width is 0.8 of the
                // unscaled width.
                drawWings(graphics, cx, top + 12, (field_22793.method_27525(field_22785) * 0.8f).roundToInt())
            }
        }

        // The title, enlarged and outlined, pulsing with the heartbeat.
        val pose = graphics.method_51448()
        pose.method_22903()
        pose.method_46416(cx.toFloat(), (top + 8).toFloat(), 0f)
        pose.method_22905(1.6f, 1.6f, 1f)
        // The reach runs from 32 to 96, scaled up to 1.6 times. It peaks at 153.
        val reach = ((32 + 64 * beat) * (1f + power * 0.6f)).roundToInt().coerceIn(0, 255)
        // A faint red glow first, then a black outline.
        for ((x, y) in WIDE_GLOW) {
            // Shifting by 24 puts the value in the alpha byte. With reach at most 153, the glow's
            // alpha never exceeds 76.
            graphics.method_51439(field_22793, field_22785, x - field_22793.method_27525(field_22785) / 2, y, ((reach / 2) shl 24) or 0xE00818, false)
        }
        for ((x, y) in GLOW_OFFSETS) {
            graphics.method_51439(field_22793, field_22785, x - field_22793.method_27525(field_22785) / 2, y, 0xFF000000.toInt(), false)
        }
        // Redder at higher levels, brighter on each beat.
        val titleColour = lerpColor(VampireArt.lerp(TITLE, 0xFFFF3A48.toInt(), power), 0xFFFF7080.toInt(), beat)
        graphics.method_51439(field_22793, field_22785, -field_22793.method_27525(field_22785) / 2, 0, titleColour, false)
        // This must pair with the push above. Otherwise everything drawn afterwards would stay
        // translated and scaled.
        pose.method_22909()

        val player = field_22787?.field_1724
        // Without a player, or for a non-vampire, only the message is shown and nothing below
        // runs.
        if (player == null || !ClientVampire.localIsVampire()) {
            val key = if (ClientVampire.cured) "screen.tvd-vampires.cured" else "screen.tvd-vampires.not_vampire"
            val lines = field_22793.method_1728(class_2561.method_43471(key), 232)
            lines.forEachIndexed { index, line ->
                graphics.method_35719(field_22793, line, cx, top + 60 + index * 11, LABEL)
            }
            return
        }

        val tier = ClientVampire.tier
        val age = class_2561.method_43471("screen.tvd-vampires.age.${tier.key}")
            .method_10852(class_2561.method_43470("  \u00b7  ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43469("screen.tvd-vampires.age_days_short", ClientVampire.ageDays))
        graphics.method_27534(field_22793, age, cx, top + 23, AgeScreen.tierColor(tier))

        // The level medallion.
        medallion(graphics, left + 30, top + 45, level)

        // Progress to the next level.
        val barX0 = left + 50
        val barX1 = left + PANEL_WIDTH - 18
        val barY = top + 37
        // At the maximum level the vial is always full. Otherwise it shows xp as a fraction of
        // this level's need.
        val fill = if (level >= VampireStats.MAX_LEVEL) 1f else (ClientVampire.xp / VampireStats.xpToNextLevel(level)).coerceIn(0f, 1f)
        drawVial(graphics, barX0, barY, barX1, barY + 8, fill)
        val progressLabel = if (level >= VampireStats.MAX_LEVEL) {
            class_2561.method_43471("screen.tvd-vampires.max_level")
        } else {
            class_2561.method_43469(
                "screen.tvd-vampires.progress",
                ClientVampire.xp.toInt(),
                VampireStats.xpToNextLevel(level),
            )
        }
        graphics.method_51439(field_22793, progressLabel, barX0, barY + 11, LABEL, false)

        // Blood quality, marked with a gem; clicking it opens the quality screen.
        val rank = ClientVampire.qualityRank
        val quality = class_2561.method_43469(
            "screen.tvd-vampires.quality_line",
            class_2561.method_43471("screen.tvd-vampires.quality.${rank.key}"),
            floor(ClientVampire.bloodQuality).toInt(),
        )
        val qx = cx - field_22793.method_27525(quality) / 2
        val qy = top + 58
        // This uses the same fixed box as the click test: 140 px wide, independent of the text's
        // width.
        val hovered = qualityLineHit(mouseX, mouseY)
        graphics.method_51741 { VampireArt.gem(graphics, qx - 7, qy + 4, 2, rank.colour) }
        graphics.method_51439(field_22793, quality, qx, qy, if (hovered) 0xFFFFFFFF.toInt() else rank.colour, false)
        // Underlined while hovered.
        if (hovered) graphics.method_25294(qx, qy + 9, qx + field_22793.method_27525(quality), qy + 10, rank.colour)
        VampireUi.divider(graphics, left + 16, left + PANEL_WIDTH - 16, top + 70, theme)

        val ring = DaylightRingItem.isWorn(player)
        val stage = ClientVampire.speedStage
        val settings = ClientVampire.settings
        val itemBonus = Vampirism.bloodBoost(player)
        val data = Vampirism.data(player)

        val bloodValue = class_2561.method_43470("${player.method_7344().method_7586()} / ${VampireStats.maxBloodPoints(level)}")
        if (data.has(VampireStates.DESICCATED)) {
            bloodValue.method_27693(" ").method_10852(class_2561.method_43471("screen.tvd-vampires.state.desiccated").method_27692(class_124.field_1080))
        } else if (data.has(VampireStates.LOW_BLOOD)) {
            bloodValue.method_27693(" ").method_10852(class_2561.method_43471("screen.tvd-vampires.state.frenzy").method_27692(class_124.field_1079))
        }

        // The settings are percentages, so a boost of 50 halves the bonus.
        val jumpBonus = VampireStats.jumpBonus(level, itemBonus) * settings.jumpBoost / 100.0
        val mineBonus = VampireStats.miningBonus(level, itemBonus) * settings.miningBoost / 100.0

        val rows = listOf(
            "blood" to bloodValue,
            "health" to class_2561.method_43470(player.method_6063().roundToInt().toString()),
            "attack" to class_2561.method_43470("+" + format(VampireStats.attackBonus(level, tier, itemBonus) * settings.damageLimit / 100.0)),
            "speed" to class_2561.method_43469(
                "screen.tvd-vampires.speed_value",
                (VampireStats.speedBonus(level, tier, itemBonus) * VampireStats.stageFraction(stage, settings) * 100).roundToInt(),
                stage + 1,
                VampireStats.SPEED_STAGES,
            ),
            "regen" to class_2561.method_43469("screen.tvd-vampires.regen_value", format(VampireStats.regenPerSecond(level, tier, itemBonus))),
            "fall" to class_2561.method_43469("screen.tvd-vampires.fall_value", VampireStats.VANILLA_SAFE_FALL + VampireStats.extraSafeFall(level, tier, itemBonus)),
            "jump" to class_2561.method_43470("+${(jumpBonus * 100).roundToInt()}%"),
            "mining" to class_2561.method_43470("x${format(1.0 + mineBonus)}"),
            "bite" to class_2561.method_43470(format(VampireStats.drainPerSip(level, tier, itemBonus))),
            "strength" to class_2561.method_43470(format(VampireStats.feedingStrength(level, tier, itemBonus))),
            "hearing" to class_2561.method_43469("screen.tvd-vampires.hearing_value", VampireHearing.range()),
            "arrows" to if (level >= VampireStats.ARROW_CATCH_LEVEL) class_2561.method_43471("screen.tvd-vampires.unlocked") else class_2561.method_43469("screen.tvd-vampires.at_level", VampireStats.ARROW_CATCH_LEVEL),
            "sire" to if (ClientVampire.sireName.isNotEmpty()) class_2561.method_43470(ClientVampire.sireName) else class_2561.method_43471("screen.tvd-vampires.sire_unknown"),
            "sun" to class_2561.method_43471(
                if (ClientVampire.ringForbidden) "screen.tvd-vampires.sun_forbidden"
                else if (ring) "screen.tvd-vampires.sun_safe" else "screen.tvd-vampires.sun_burns"
            ),
        )

        val rowTop = top + 75
        val rowLeft = left + 12
        val rowRight = left + PANEL_WIDTH - 12
        // This starts as the quality tooltip. Hovering a row replaces it, because the later
        // assignment wins.
        var tooltip: class_2561? =
            if (hovered) class_2561.method_43471("screen.tvd-vampires.quality_line.tooltip") else null
        for ((index, pair) in rows.withIndex()) {
            val (key, value) = pair
            val y = rowTop + index * ROW_HEIGHT
            // Even rows get a faint stripe.
            if (index % 2 == 0) graphics.method_25294(rowLeft, y - 1, rowRight, y + ROW_HEIGHT - 1, 0x18FFFFFF)
            // This uses the 9x9 region at u 9 of a 27x9 sheet.
            graphics.method_25290(DROPS, left + 14, y - 1, 9f, 0f, 9, 9, 27, 9)
            graphics.method_51439(field_22793, class_2561.method_43471("screen.tvd-vampires.$key"), left + 26, y, LABEL, false)
            graphics.method_51439(field_22793, value, rowRight - 4 - field_22793.method_27525(value), y, VALUE, false)

            // The hit area is the same rectangle as the row stripe and hover outline.
            if (mouseX in rowLeft until rowRight && mouseY in (y - 1) until (y - 1 + ROW_HEIGHT)) {
                graphics.method_49601(rowLeft, y - 1, rowRight - rowLeft, ROW_HEIGHT, 0x60E0303C)
                // Tooltips may mention the speed and hearing key bindings.
                tooltip = class_2561.method_43469(
                    "screen.tvd-vampires.$key.tooltip",
                    TvdVampiresClient.speedKey.method_16007(),
                    TvdVampiresClient.hearingKey.method_16007(),
                )
            }
        }

        // Fourteen rows of 9 px end at top + 201, just above the buttons at top + 207.
        val rowsBottom = rowTop + rows.size * ROW_HEIGHT
        VampireUi.divider(graphics, left + 16, left + PANEL_WIDTH - 16, rowsBottom + 1, theme)
        // The tooltip is drawn after everything else so nothing covers it.
        tooltip?.let { graphics.method_51447(field_22793, field_22793.method_1728(it, 200), mouseX, mouseY) }
    }

    /** Whether the mouse is over the blood quality line. */
    private fun qualityLineHit(mouseX: Int, mouseY: Int): Boolean {
        val cx = left + PANEL_WIDTH / 2
        // The box is 140 px wide, centred on the panel.
        return mouseX in (cx - 70) until (cx + 70) && mouseY in (top + 56) until (top + 68)
    }

    /** A round medallion showing the level, with slowly turning spikes from level 5. */
    private fun medallion(graphics: class_332, cx: Int, cy: Int, level: Int) {
        val r = 14
        graphics.method_51741 {
            // Spikes around the rim, more of them as the level rises.
            if (level >= 5) {
                // There are 2 spikes at level 5, 4 at 10, 8 at 20, and 12 longer ones at the
                // maximum level.
                val spikes = if (level >= VampireStats.MAX_LEVEL) 12 else (level / 5) * 2
                val length = if (level >= VampireStats.MAX_LEVEL) 6 else 3
                val spin = seconds * 0.15f
                for (i in 0 until spikes) {
                    // 6.283 is about 2π, spacing the spikes evenly.
                    val a = spin + i * 6.283f / spikes
                    for (d in 0 until length) {
                        val x = cx + (cos(a) * (r + 1 + d)).roundToInt()
                        val y = cy + (sin(a) * (r + 1 + d)).roundToInt()
                        VampireArt.px(graphics, x, y, if (d == length - 1) BLOOD_LIGHT else 0xFF2A0408.toInt())
                    }
                }
            }

            // Rim, dark ring and shaded centre, drawn row by row.
            for (dy in -r..r) {
                // Adding r * 0.8 pushes the row ends outward. The middle row spans 14 each side
                // (√207.2 ≈ 14.4).
                val half = class_3532.method_15355(r * r - dy * dy + r * 0.8f).toInt()
                // A value of -1 means this row has no span.
                val inner = if (dy * dy <= (r - 2) * (r - 2)) class_3532.method_15355((r - 2) * (r - 2) - dy * dy + (r - 2) * 0.8f).toInt() else -1
                val iron = if (dy * dy <= (r - 3) * (r - 3)) class_3532.method_15355((r - 3) * (r - 3) - dy * dy + (r - 3) * 0.8f).toInt() else -1
                val rimColour = if (dy < 0) BLOOD_LIGHT else BLOOD
                graphics.method_25294(cx - half, cy + dy, cx + half + 1, cy + dy + 1, rimColour)
                if (inner >= 0) graphics.method_25294(cx - inner, cy + dy, cx + inner + 1, cy + dy + 1, 0xFF000000.toInt())
                if (iron >= 0) {
                    // t runs from 0 at the top to 1 at the bottom, from the lighter colour to the
                    // darker one.
                    val t = (dy + r) / (2f * r)
                    graphics.method_25294(cx - iron, cy + dy, cx + iron + 1, cy + dy + 1, lerpColor(0xFF3A1016.toInt(), 0xFF12040A.toInt(), class_3532.method_15363(t, 0f, 1f)))
                }
            }
        }

        // The level number, enlarged.
        val text = level.toString()
        val scale = 1.3f
        val pose = graphics.method_51448()
        pose.method_22903()
        pose.method_46416(cx.toFloat(), (cy - 5).toFloat(), 0f)
        pose.method_22905(scale, scale, 1f)
        graphics.method_25300(field_22793, text, 0, 0, 0xFFFFE0E4.toInt())
        pose.method_22909()
    }

    /** A glass vial filled with blood to the given fraction. */
    private fun drawVial(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, fill: Float) {
        graphics.method_25294(x0 - 2, y0 - 2, x1 + 2, y1 + 2, 0xFF000000.toInt())
        graphics.method_25294(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xFF5A4650.toInt())
        graphics.method_25294(x0, y0, x1, y1, 0xFF140406.toInt())

        val fillX = x0 + ((x1 - x0) * fill).roundToInt()
        if (fillX > x0) {
            graphics.method_25296(x0, y0, fillX, y1, 0xFFD3202E.toInt(), 0xFF5E000C.toInt())
            // A wobbling meniscus.
            val tilt = (sin(class_156.method_658() / 180f) * 1.2f).roundToInt()
            // The meniscus is kept inside the vial whatever the tilt.
            graphics.method_25294((fillX - 1 + tilt).coerceIn(x0, x1 - 1), y0, (fillX + tilt).coerceIn(x0 + 1, x1), y1, BLOOD_LIGHT)
        }

        // A gloss along the top, to read as a vessel and not a coloured bar.
        graphics.method_25294(x0, y0 + 1, x1, y0 + 2, 0x40FFFFFF)
    }

    /** A double pulse every 1.2 seconds, between 0 and 1. */
    private fun heartbeat(seconds: Float): Float {
        val cycle = 1.2f
        // The pulses peak 0.1 s and 0.32 s into each cycle, the second at 0.6 strength.
        val t = seconds % cycle
        val pulse = exp(-((t - 0.1f) * 22f).let { it * it }) + 0.6f * exp(-((t - 0.32f) * 22f).let { it * it })
        return pulse.coerceAtMost(1f)
    }
    private fun lerpColor(a: Int, b: Int, t: Float): Int {
        fun ch(shift: Int): Int {
            val ca = (a shr shift) and 0xFF
            val cb = (b shr shift) and 0xFF
            return (ca + (cb - ca) * t).roundToInt() and 0xFF
        }
        // The alpha byte of both inputs is ignored, so the result is always opaque.
        return (0xFF shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    private fun format(value: Float): String = format(value.toDouble())
    /**
     * Whole values print without a decimal, so 2.0 shows as "2". Others get one decimal, in the
     * default locale's format.
     */
    private fun format(value: Double): String = if (value == value.roundToInt().toDouble()) value.roundToInt().toString() else "%.1f".format(value)

    /** Returns to the inventory. */
    override fun method_25419() {
        val player = field_22787?.field_1724
        // Without a player there is no inventory to return to, so null is passed.
        field_22787?.method_1507(if (player != null) class_490(player) else null)
    }

    override fun method_25421(): Boolean = false

    private class Bat(var x: Float, val y: Float, val speed: Float, val phase: Float)
    private class Drip(val x: Int, val width: Int, var length: Float, var maxLength: Float, var speed: Float, var colour: Int)

    /** A bead that broke off a drip, falling into the pool. */
    private class Drop(val x: Float, var y: Float, var vy: Float, val size: Int, val colour: Int)

    /** A fleck thrown up by a splash. */
    private class Spray(var x: Float, var y: Float, var vx: Float, var vy: Float, val colour: Int)

    /** A disturbance on the pool surface that spreads and dies away. */
    private class Ripple(val x: Float, var age: Float, val strength: Float)

    /** Blood running down the wall instead of dripping, drying as it stops. */
    private class Trickle(
        val x: Int, val startY: Float, var headY: Float, val stopY: Float,
        var pause: Float, var dried: Float, val colour: Int,
    )

    companion object {
        private val DROPS: class_2960 = TvdVampires.id("textures/gui/blood_drops.png")
        const val PANEL_WIDTH = 280
        const val PANEL_HEIGHT = 232

        private const val ROW_HEIGHT = 9
        /** Floor of the pool's depth, before the level adds any. */
        private const val POOL_HEIGHT = 5

        /** Levels at which the omens appear. */
        private const val OMEN_VINES = 5
        private const val OMEN_THROB = 10
        private const val OMEN_BATS = 15
        private const val OMEN_RUNES = 20
        private const val OMEN_MOON = 25

        // Title outline offsets, a narrow and a wide one.
        private val GLOW_OFFSETS = listOf(-1 to 0, 1 to 0, 0 to -1, 0 to 1)
        private val WIDE_GLOW = listOf(-2 to 0, 2 to 0, 0 to -2, 0 to 2, -1 to -1, 1 to 1, -1 to 1, 1 to -1)
        private const val TITLE = 0xFFD8202E.toInt()
        private const val LABEL = 0xFFB9A9AB.toInt()
        private const val VALUE = 0xFFF05A66.toInt()

        private const val BLOOD = 0xFF8E0A16.toInt()
        private const val BLOOD_DARK = 0xFF4A030A.toInt()
        private const val BLOOD_LIGHT = 0xFFC8303C.toInt()
        private const val BLOOD_DRY = 0xFF3A0A0E.toInt()

        /** Colours the drips are picked from. */
        private val SHADES = intArrayOf(
            0xFF7A0812.toInt(), 0xFF8E0A16.toInt(), 0xFF6A0410.toInt(),
            0xFF96101E.toInt(), 0xFF5C030C.toInt(), 0xFFB0142A.toInt(),
            0xFF84101A.toInt(),
        )

        // Pixel offsets of the rune glyphs, three wide and five tall.
        private val RUNES = listOf(
            listOf(1 to 0, 1 to 1, 1 to 2, 1 to 3, 1 to 4, 0 to 1, 2 to 3),
            listOf(0 to 0, 1 to 1, 2 to 2, 1 to 3, 0 to 4, 2 to 0),
            listOf(0 to 0, 0 to 1, 0 to 2, 0 to 3, 0 to 4, 1 to 2, 2 to 1, 2 to 3),
            listOf(1 to 0, 0 to 1, 2 to 1, 1 to 2, 1 to 3, 1 to 4),
            listOf(0 to 0, 2 to 0, 1 to 1, 1 to 2, 0 to 3, 2 to 3, 1 to 4),
        )

        /** Stores the eye settings locally and sends them to the server. */
        fun sendEyeSettings(glowing: Boolean, mask: Long, style: Int = ClientVampire.eyeStyle) {
            // Local values are updated before sending, so a caller can refresh its labels from
            // them straight away.
            ClientVampire.glowingEyes = glowing
            ClientVampire.eyeMask = mask
            ClientVampire.eyeStyle = style
            val buffer = PacketByteBufs.create()
            // The server must read the fields in this order: boolean, long, then style.
            buffer.writeBoolean(glowing)
            buffer.writeLong(mask)
            buffer.method_10804(style)
            ClientPlayNetworking.send(Vampirism.EYE_SETTINGS_PACKET, buffer)
        }
    }
}
