/*
 * Draws a vampire age screen in a fixed 280 by 232 panel centred in the window, using the day
 * count held by ClientVampire. method_25426 fixes the panel origin, adds the close button and
 * seeds the star field once. Each frame, method_25394 draws the animated backdrop, then
 * drawContents draws the title, progress bar, a row of one moon per AgeTier and a card for the
 * tier in `selected`. `selected` is the only state shared by drawing and input: it starts at the
 * player's current tier and changes only when method_25402 hits a moon. All animation runs off
 * seconds since the screen object was built.
 */
package name.modid.client

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import name.modid.vampire.AgeTier
import name.modid.vampire.VampireMobs
import name.modid.vampire.VampireSettings
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_5819

/**
 * The Age screen shows where the player stands on the ladder of vampiric
 * age.
 *
 * A vampire's age is counted in days, a long, slow rise from a
 * freshly-turned thrall to an Ancient. This screen draws that rise -- a
 * convoy of moons, one per tier, filling toward full -- over a field of
 * stars, with two guttering candles beside the title and a card listing
 * the gifts of the chosen tier.
 */
@Environment(EnvType.CLIENT)
class AgeScreen : class_437(class_2561.method_43471("screen.tvd-vampires.age_title")) {

    /**
     * Top-left corner of the panel, set in method_25426; every drawing coordinate and hit box
     * below is an offset from these two.
     */
    private var left = 0
    private var top = 0

    /**
     * Read once at construction; seconds() divides the difference from it by 1000, so this clock
     * is treated as milliseconds.
     */
    private val openedAt = class_156.method_658()

    /**
     * x and y are offsets inside the panel, phase is in radians (0 to 6.28) so the stars twinkle
     * out of step, and bright picks the wider alpha range.
     */
    private class Star(val x: Int, val y: Int, val phase: Float, val bright: Boolean)
    private val stars = ArrayList<Star>()

    /**
     * ClientVampire.ageDays is read once when the screen is built, so this keeps pointing at the
     * starting tier even if the day count changes while the screen is open.
     */
    private var selected: AgeTier = AgeTier.forDays(ClientVampire.ageDays)

    override fun method_25426() {
        left = (field_22789 - PANEL_WIDTH) / 2
        top = (field_22790 - PANEL_HEIGHT) / 2

        // The button spans the panel width less 16 on each side and sits 26 pixels above the panel
        // bottom; its action calls method_25419, which is overridden below.
        method_37063(
            VampireUi.VampireButton(
                left + 16,
                top + PANEL_HEIGHT - 26,
                PANEL_WIDTH - 32,
                18,
                class_5244.field_24334,
                VampireUi.NIGHT,
            ) { method_25419() },
        )

        // The guard keeps a second run of this method on the same screen object from adding
        // another 52 stars.
        if (stars.isEmpty()) {
            // A fixed seed gives the same star layout every time the screen opens.
            val random = class_5819.method_43049(1997)
            repeat(52) {
                // The bounds PANEL_WIDTH - 8 and PANEL_HEIGHT - 40, each plus 4, keep stars inside
                // the panel and clear of its bottom strip where the button sits; a float below 0.2
                // makes about one star in five bright.
                stars.add(
                    Star(
                        random.method_43048(PANEL_WIDTH - 8) + 4,
                        random.method_43048(PANEL_HEIGHT - 40) + 4,
                        random.method_43057() * 6.28f,
                        random.method_43057() < 0.2f,
                    ),
                )
            }
        }
    }

    private fun seconds(): Float = (class_156.method_658() - openedAt) / 1000f

    /**
     * Order matters: the panel first, then the backdrop, then the contents, then the super call
     * that draws the added button, then the tabs last so they overlay the panel edge.
     */
    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        VampireUi.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, VampireUi.NIGHT)

        graphics.method_51741 { drawBackdrop(graphics) }
        drawContents(graphics, mouseX, mouseY)

        super.method_25394(graphics, mouseX, mouseY, partialTick)
        VampireTabs.render(graphics, left, top, VampireTabs.AGE, mouseX, mouseY)
    }

    private fun drawBackdrop(graphics: class_332) {
        val right = left + PANEL_WIDTH
        val t = seconds()

        // The stars.
        for (star in stars) {
            // The sine is mapped into 0..1. A bright star's alpha then runs from 120 to 255 and a
            // dim one's from 40 to 120; at twinkle 0.5 these are 188 and 80. The alpha is shifted
            // into the top byte of the colour.
            val twinkle = sin(t * 1.7f + star.phase) * 0.5f + 0.5f
            val alpha = (if (star.bright) 120 + 135 * twinkle else 40 + 80 * twinkle).roundToInt()
            graphics.method_25294(
                left + star.x,
                top + star.y,
                left + star.x + 1,
                top + star.y + 1,
                (alpha shl 24) or 0xEDE6FF,
            )
        }

        // A small moon in the corner, cycling through its phases.
        drawMoon(graphics, right - 22, top + 20, 9, phase = (t / 10f) % 1f, glow = true)

        // A cobweb strung across the top-left corner.
        val web = 0x50C8C8D8
        // i takes 0, 5, 10 and 15, giving horizontal strands 15, 10, 5 and 0 pixels wide, each
        // shorter one lower down.
        for (i in 0..15 step 5) {
            graphics.method_25294(left + 1, top + 1 + i, left + 1 + (15 - i), top + 2 + i, web)
        }
        // Fifteen single pixels stepping down and right form the web's diagonal strand.
        for (i in 0 until 15) graphics.method_25294(left + 1 + i, top + 1 + i, left + 2 + i, top + 2 + i, web)
        // A one-pixel gold rule along the panel's top edge.
        graphics.method_25294(left, top, right, top + 1, GOLD)
    }

    /**
     * shadowX is cos(2π·phase)·2r. Phase 0 and 0.5 push the shadow circle 2r to the side, so the
     * moon is full. Phase 0.25 and 0.75 centre the shadow on the disc, so the moon is dark. With
     * phase = (t / 10) % 1, the corner moon is full every 5 seconds.
     */
    private fun drawMoon(graphics: class_332, cx: Int, cy: Int, r: Int, phase: Float, glow: Boolean) {
        // A lit disc with a shadow eaten out of it by `phase`.
        val shadowX = cos(phase * 2f * PI.toFloat()) * r * 2f
        drawMoonShadowed(graphics, cx, cy, r, shadowX, glow)
    }

    /**
     * With glow, two faint halos of radius r + 4 and r + 2 go down first. Each pixel in the square
     * is then drawn only if it lies inside the disc of radius r.
     */
    private fun drawMoonShadowed(graphics: class_332, cx: Int, cy: Int, r: Int, shadowX: Float, glow: Boolean) {
        if (glow) {
            VampireArt.disc(graphics, cx, cy, r + 4, 0x14F0E8C0)
            VampireArt.disc(graphics, cx, cy, r + 2, 0x18F0E8C0)
        }
        for (py in -r..r) {
            for (px in -r..r) {
                if (px * px + py * py > r * r) continue
                // A pixel is lit only when it lies outside a second circle of the same radius
                // centred at (shadowX, 0); inside that circle it takes the dark shadow colour.
                val lit = (px - shadowX) * (px - shadowX) + py * py > (r * r).toFloat()
                // Craters appear only on moons of radius 6 or more: a patch around (-3, 2) with
                // squared radius 4 and one around (3, -3) with squared radius 2. Shadow wins over
                // crater colour.
                val craters = r >= 6 &&
                    (((px + 3) * (px + 3) + (py - 2) * (py - 2) <= 4) ||
                        ((px - 3) * (px - 3) + (py + 3) * (py + 3) <= 2))
                val color = when {
                    !lit -> 0xFF221A30.toInt()
                    craters -> 0xFFC9C0A0.toInt()
                    else -> 0xFFEDE4C4.toInt()
                }
                graphics.method_25294(cx + px, cy + py, cx + px + 1, cy + py + 1, color)
            }
        }
    }

    /**
     * Two sines at 9 and 13.7 beat against each other so the flicker does not repeat on a short
     * cycle. flicker stays in -1..1, so the flame height 4 + round(1.5·flicker) runs from 3 to 6
     * pixels. The seed shifts each candle's clock so a pair never flickers in step.
     */
    private fun drawCandle(graphics: class_332, x: Int, y: Int, seed: Float) {
        val t = seconds() + seed
        val flicker = sin(t * 9.0f) * 0.5f + sin(t * 13.7f) * 0.5f

        // The light about it, the wax, its holder.
        graphics.method_25294(x - 7, y - 10, x + 9, y + 4, 0x14FFB040)
        graphics.method_25294(x - 4, y - 7, x + 6, y + 1, 0x18FFB040)
        // A 4 by 10 wax column hangs below y, with a darker left stripe, a pale highlight and an 8
        // by 2 holder under it.
        graphics.method_25294(x - 1, y, x + 3, y + 10, 0xFFE8DCC0.toInt())
        graphics.method_25294(x - 1, y, x, y + 10, 0xFFC8B898.toInt())
        graphics.method_25294(x + 2, y + 2, x + 3, y + 5, 0xFFF4ECD8.toInt())
        graphics.method_25294(x - 3, y + 10, x + 5, y + 12, 0xFF6A5030.toInt())

        val flame = 4 + (flicker * 1.5f).roundToInt()
        // The flame rises from y by its height, with a 2-pixel orange base and a pale single pixel
        // at its tip.
        graphics.method_25294(x, y - flame, x + 2, y, 0xFFFFC040.toInt())
        graphics.method_25294(x, y - 2, x + 2, y, 0xFFFF7020.toInt())
        graphics.method_25294(x, y - flame - 1, x + 1, y - flame, 0xC0FFF0A0.toInt())
    }

    private fun drawContents(graphics: class_332, mouseX: Int, mouseY: Int) {
        val cx = left + PANEL_WIDTH / 2
        val right = left + PANEL_WIDTH
        val days = ClientVampire.ageDays
        // The tier is recomputed from the day count every frame, separately from `selected`, which
        // only drives the card.
        val tier = AgeTier.forDays(days)

        // The title, between its candles.
        var pose = graphics.method_51448()
        // The translation to the panel centre is applied before the 1.5 scale so the text offsets
        // stay unscaled. The shadow copy at (1, 1) is drawn before the gold copy at (0, 0). The
        // matching method_22909 stops the scale from leaking into later drawing.
        pose.method_22903()
        pose.method_46416(cx.toFloat(), (top + 9).toFloat(), 0f)
        pose.method_22905(1.5f, 1.5f, 1f)
        graphics.method_27534(field_22793, field_22785, 1, 1, 0x80301000.toInt())
        graphics.method_27534(field_22793, field_22785, 0, 0, GOLD)
        pose.method_22909()

        // Half the title's width after the 1.5 scale; a 60-pixel title gives 45. The candles sit
        // 14 and 12 pixels beyond the title's edges because a candle's wax spans x - 1 to x + 3.
        val halfTitle = (field_22793.method_27525(field_22785) * 1.5f / 2f).roundToInt()
        graphics.method_51741 {
            drawCandle(graphics, cx - halfTitle - 14, top + 10, seed = 0f)
            drawCandle(graphics, cx + halfTitle + 12, top + 10, seed = 1.7f)
        }

        // Non-vampires see only this line: no bar, moons or card, and no tooltip, although moon
        // clicks still change `selected`.
        if (!ClientVampire.localIsVampire()) {
            graphics.method_27534(
                field_22793,
                class_2561.method_43471("screen.tvd-vampires.not_vampire"),
                cx,
                top + 50,
                LABEL,
            )
            return
        }

        // Where the player stands, in days and tier name.
        graphics.method_27534(
            field_22793,
            class_2561.method_43469("screen.tvd-vampires.age_days", days)
                .method_27693("  ·  ")
                .method_10852(
                    class_2561.method_43471("screen.tvd-vampires.age.${tier.key}")
                        .method_27694 { it.method_36139(tierColor(tier) and 0xFFFFFF) },
                ),
            cx,
            top + 27,
            0xFFE8E0F0.toInt(),
        )

        // Progress toward the next tier, measured in the days still to live.
        val barLeft = left + 40
        val barRight = right - 40
        val barTop = top + 40
        // A black frame one pixel wide surrounds the 3-pixel-high track.
        graphics.method_25294(barLeft - 1, barTop - 1, barRight + 1, barTop + 4, 0xFF000000.toInt())
        graphics.method_25294(barLeft, barTop, barRight, barTop + 3, 0xFF1E1028.toInt())
        val next = tier.next
        // Only a tier without a successor gets a full gold bar and the age_max caption.
        val caption: class_2561 = if (next == null) {
            graphics.method_25294(barLeft, barTop, barRight, barTop + 3, GOLD)
            class_2561.method_43471("screen.tvd-vampires.age_max")
        } else {
            // Progress is measured within the current tier's span. With minDays 10, next.minDays
            // 30 and 25 days, the fraction is 15 / 20 = 0.75, and the 200-pixel bar fills 150
            // pixels. It is clamped to 0..1.
            val fraction = ((days - tier.minDays).toFloat() / (next.minDays - tier.minDays)).coerceIn(0f, 1f)
            graphics.method_25296(barLeft, barTop, barLeft + ((barRight - barLeft) * fraction).roundToInt(), barTop + 3, GOLD, GOLD_DARK)
            class_2561.method_43469(
                "screen.tvd-vampires.age_next",
                next.minDays - days,
                class_2561.method_43471("screen.tvd-vampires.age.${next.key}"),
            )
        }
        pose = graphics.method_51448()
        pose.method_22903()
        pose.method_46416(cx.toFloat(), (barTop + 6).toFloat(), 0f)
        pose.method_22905(0.8f, 0.8f, 1f)
        graphics.method_27534(field_22793, caption, 0, 0, LABEL)
        pose.method_22909()

        // ── The convoy of moons ───────────────────────────────────────
        val trackY = top + 64
        val trackLeft = left + 36
        val trackRight = right - 36
        val trackWidth = trackRight - trackLeft
        // The when in tierColor has no else, so AgeTier has exactly five entries. The integer step
        // is then 208 / 4 = 52, putting moons at 36, 88, 140, 192 and 244 pixels from the panel's
        // left. method_25402 repeats this arithmetic and must stay in sync.
        val step = trackWidth / (AgeTier.entries.size - 1)

        var tooltip: class_2561? = null
        graphics.method_51741 {
            graphics.method_25294(trackLeft, trackY, trackRight, trackY + 1, GOLD_DARK)
            // Everything behind the vampire reads as gold; ahead, it stays dark.
            val reached = trackLeft + step * tier.ordinal
            graphics.method_25294(trackLeft, trackY, reached, trackY + 1, GOLD)

            for (t in AgeTier.entries) {
                val mx = trackLeft + step * t.ordinal
                val unlocked = days >= t.minDays

                // The waxing cycle: each tier a phase along the way to full.
                val waxing = 0.45f + 0.42f * t.ordinal
                if (t == selected) {
                    // The selected moon gets a ring whose blend between GOLD and -1 (all bits set)
                    // pulses with a factor from 0 to 0.5.
                    VampireArt.ring(graphics, mx, trackY, 11, 1, VampireArt.lerp(GOLD, -1, sin(seconds() * 3f) * 0.25f + 0.25f))
                }
                // A black disc of radius 9 outlines the radius-7 moon; a locked tier is then
                // covered by a translucent dark disc of radius 8.
                VampireArt.disc(graphics, mx, trackY, 9, 0xFF000000.toInt())
                drawMoonShadowed(graphics, mx, trackY, 7, 7f * waxing, glow = false)
                if (!unlocked) VampireArt.disc(graphics, mx, trackY, 8, 0xA0080410.toInt())
            }
        }

        // The hit box runs 22 pixels wide and from 11 above the track to 17 below it, taking in
        // the moon and its day label. The boxes are 52 apart, so they never overlap; method_25402
        // uses the same box.
        for (t in AgeTier.entries) {
            val mx = trackLeft + step * t.ordinal
            val unlocked = days >= t.minDays

            // The age each moon marks.
            pose = graphics.method_51448()
            pose.method_22903()
            pose.method_46416(mx.toFloat(), (trackY + 12).toFloat(), 0f)
            pose.method_22905(0.7f, 0.7f, 1f)
            graphics.method_27534(
                field_22793,
                class_2561.method_43469("screen.tvd-vampires.age.day_short", t.minDays),
                0,
                0,
                if (unlocked) tierColor(t) else 0xFF5A5466.toInt(),
            )
            pose.method_22909()

            // Hovering a moon names it.
            if (mouseX >= mx - 11 && mouseX < mx + 11 && mouseY >= trackY - 11 && mouseY < trackY + 18) {
                tooltip = class_2561.method_43469(
                    "screen.tvd-vampires.age.pick",
                    class_2561.method_43471("screen.tvd-vampires.age.${t.key}"),
                )
            }
        }

        // ── The chosen tier's card ────────────────────────────────────
        val cardTop = top + 86
        val cardLeft = left + 14
        val cardWidth = PANEL_WIDTH - 28
        // With cardTop at top + 86, this gives 232 - 32 - 86 = 114 pixels, ending at top + 200,
        // above the close button at top + 206.
        val cardHeight = (PANEL_HEIGHT - 32) - cardTop + top

        // A tier the player has not reached is shown in greys: border, title, date, rule, gems and
        // gift text.
        val selectedLocked = days < selected.minDays
        graphics.method_25294(cardLeft - 1, cardTop - 1, cardLeft + cardWidth + 1, cardTop + cardHeight + 1, 0xC0000000.toInt())
        graphics.method_25296(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight, 0x80140A22.toInt(), 0x80060310.toInt())
        graphics.method_49601(
            cardLeft - 1,
            cardTop - 1,
            cardWidth + 2,
            cardHeight + 2,
            if (selectedLocked) 0xFF3A3046.toInt() else GOLD_DARK,
        )

        // Name and when it is reached.
        val cardTier = selected
        graphics.method_51439(
            field_22793,
            class_2561.method_43471("screen.tvd-vampires.age.${cardTier.key}"),
            cardLeft + 6,
            cardTop + 5,
            if (selectedLocked) 0xFF7A7088.toInt() else tierColor(cardTier),
            true,
        )
        // A locked card shows the days still to go; a reached one shows the day it began.
        val since = if (selectedLocked) {
            class_2561.method_43469("screen.tvd-vampires.age.locked", cardTier.minDays - days)
        } else {
            class_2561.method_43469("screen.tvd-vampires.age.since", cardTier.minDays)
        }
        // The date is right-aligned by subtracting its rendered width from the card's inner right
        // edge.
        graphics.method_51439(field_22793, since, cardLeft + cardWidth - 6 - field_22793.method_27525(since), cardTop + 5, if (selectedLocked) 0xFF7A7088.toInt() else LABEL, false)
        graphics.method_25294(cardLeft + 6, cardTop + 16, cardLeft + cardWidth - 6, cardTop + 17, if (selectedLocked) 0xFF3A3046.toInt() else GOLD_DARK)

        // The gifts this age brings.
        val gifts = giftsOf(cardTier)
        var giftY = cardTop + 21
        val giftWidth = cardWidth - 22
        // Estimated height at full scale is 10 pixels per wrapped line plus 2 per gift, against 84
        // pixels of room. For example, needing 96 gives a scale of 0.875; below 0.7 the scale
        // stays at 0.7.
        val needed = gifts.sumOf { field_22793.method_1728(it, giftWidth).size * 10 + 2 }
        val room = cardHeight - 30
        val giftScale = if (needed > room) (room.toFloat() / needed).coerceAtLeast(0.7f) else 1f
        for (gift in gifts) {
            // Wrapping at the width divided by the scale lets scaled lines fill the same on-screen
            // width. At 0.875 the 230-pixel width becomes 262, so the line count can differ from
            // the estimate.
            val pieces = field_22793.method_1728(gift, (giftWidth / giftScale).toInt())
            graphics.method_51741 {
                VampireArt.gem(graphics, cardLeft + 9, giftY + (3 * giftScale).roundToInt(), 2, if (selectedLocked) 0xFF4A4058.toInt() else GOLD)
            }
            pose = graphics.method_51448()
            pose.method_22903()
            pose.method_46416((cardLeft + 16).toFloat(), giftY.toFloat(), 0f)
            pose.method_22905(giftScale, giftScale, 1f)
            pieces.forEachIndexed { index, piece ->
                graphics.method_51430(field_22793, piece, 0, index * 10, if (selectedLocked) 0xFF8A8098.toInt() else 0xFFE4DAF0.toInt(), false)
            }
            pose.method_22909()
            // The cursor advances by the gift's scaled height, rounded to whole pixels.
            giftY += ((pieces.size * 10 + 2) * giftScale).roundToInt()
        }

        // A footnote in the card's corner for the later tiers.
        if (cardTier.ordinal > 1) {
            pose = graphics.method_51448()
            pose.method_22903()
            pose.method_46416((cardLeft + cardWidth - 6).toFloat(), (cardTop + cardHeight - 9).toFloat(), 0f)
            pose.method_22905(0.75f, 0.75f, 1f)
            val keeps = class_2561.method_43471("screen.tvd-vampires.age.keeps")
            graphics.method_51439(field_22793, keeps, -field_22793.method_27525(keeps), 0, 0xFF8A7E9A.toInt(), false)
            pose.method_22909()
        }

        // The tooltip is drawn last so it sits above the card and moons.
        tooltip?.let {
            graphics.method_51438(field_22793, it, mouseX, mouseY)
        }
    }

    /** The boons this age bestows, set against the age before it. */
    private fun giftsOf(tier: AgeTier): List<class_2561> {
        val out = ArrayList<class_2561>()
        val before = AgeTier.entries.getOrNull(tier.ordinal - 1)
        val extraHealth = tier.healthBonus - (before?.healthBonus ?: 0.0)
        val extraAttack = tier.attackBonus - (before?.attackBonus ?: 0.0)
        if (extraHealth > 0.0) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.health", extraHealth.roundToInt()))
        if (extraAttack > 0.0) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.attack", extraAttack.roundToInt()))
        val extraPower = tier.statMultiplier - (before?.statMultiplier ?: 1.0)
        if (extraPower > 0.001) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.stats", (extraPower * 100).roundToInt(), ((tier.statMultiplier - 1) * 100).roundToInt()))
        val extraRegen = tier.extraRegen - (before?.extraRegen ?: 0f)
        if (extraRegen > 0f) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.regen", extraRegen.roundToInt()))
        if (tier.stakeReduction > (before?.stakeReduction ?: 0f)) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.stakes", tier.stakeReduction.roundToInt()))
        if (tier.trickster && before?.trickster != true) out.add(class_2561.method_43471("screen.tvd-vampires.age.gift.trickster"))
        if (tier.strongerImmortality && before?.strongerImmortality != true) out.add(class_2561.method_43471("screen.tvd-vampires.age.gift.immortality"))
        // Knowledgeable brings two lines, knowledge and compelling the sired.
        if (tier.knowledgeable && before?.knowledgeable != true) {
            out.add(class_2561.method_43471("screen.tvd-vampires.age.gift.knowledge"))
            out.add(class_2561.method_43471("screen.tvd-vampires.age.gift.compel_sired"))
        }
        // Day 50's passive graces belong to whichever tier spans that day.
        val upgrade = tier.next?.minDays ?: Int.MAX_VALUE
        if (tier.minDays <= VampireSettings.STEALTH_AGE && VampireSettings.STEALTH_AGE < upgrade) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.stealth", VampireSettings.STEALTH_AGE))
        if (tier.minDays <= VampireMobs.GOLEM_IGNORES_AGE && VampireMobs.GOLEM_IGNORES_AGE < upgrade) out.add(class_2561.method_43469("screen.tvd-vampires.age.gift.golems", VampireMobs.GOLEM_IGNORES_AGE))
        // Never returns an empty list; a tier with no gains shows the single "none" line.
        return out.ifEmpty { listOf(class_2561.method_43471("screen.tvd-vampires.age.gift.none")) }
    }

    /**
     * Tab clicks win first. A moon click selects any tier, locked or not, and consumes the click.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (VampireTabs.click(mouseX, mouseY, left, top, VampireTabs.AGE)) return true
        // Clicking a moon selects it for the card below.
        val trackY = top + 64
        val trackLeft = left + 36
        // (PANEL_WIDTH - 72) equals trackWidth in drawContents, so the hit boxes line up with the
        // drawn moons.
        val step = (PANEL_WIDTH - 72) / (AgeTier.entries.size - 1)
        for (t in AgeTier.entries) {
            val mx = trackLeft + step * t.ordinal
            if (mouseX >= mx - 11 && mouseX < mx + 11 && mouseY >= trackY - 11 && mouseY < trackY + 18) {
                selected = t
                return true
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    /**
     * Closing replaces this screen with a class_490 built from the local player, or with null when
     * there is no player.
     */
    override fun method_25419() {
        val mc = field_22787
        val player = mc?.field_1724
        mc?.method_1507(player?.let { class_490(it) })
    }

    override fun method_25421(): Boolean = false

    companion object {
        /**
         * The panel size drives layout, star bounds, card height and the moon hit boxes.
         */
        private const val PANEL_WIDTH = 280
        private const val PANEL_HEIGHT = 232

        private const val GOLD = 0xFFE0B860.toInt()
        private const val GOLD_DARK = 0xFF7A5A28.toInt()
        private const val LABEL = 0xFFB0A6BC.toInt()

        /**
         * The when has no else, so adding an AgeTier entry will not compile until it gets a colour
         * here.
         */
        fun tierColor(tier: AgeTier): Int = when (tier) {
            AgeTier.FRESHLY_TURNED -> 0xFFC8B8C8.toInt()
            AgeTier.EXPERIENCED -> 0xFFE07070.toInt()
            AgeTier.VETERAN -> 0xFFE03040.toInt()
            AgeTier.ELDER -> 0xFFB070E0.toInt()
            AgeTier.ANCIENT -> GOLD
        }
    }
}
