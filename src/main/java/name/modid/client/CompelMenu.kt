/*
 * Runs a client-side, number-key menu of compulsion orders for one targeted entity and draws it as
 * an animated overlay. open() records the target and a bit-flag state, and entries() rebuilds the
 * option list from the current page and that state on every call. choose() runs the entry at a
 * given position; tick() feeds it from the hotbar keys. An entry either sends a packet or moves
 * between the three pages: the kill path goes from COMMANDS through a server request,
 * onKillOptions filling KILL_WHO, then KILL_HOW_MANY, to sendKill. tick() closes the menu when the
 * target is lost, and render() scales its effects by a power derived from ClientVampire.level.
 */
package name.modid.client

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

import name.modid.vampire.VampireCompulsion

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_124
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_5250

/**
 * The Compel menu: the orders available for the gazed target, picked with the
 * number keys. A later state from the same target keeps the kill pages open.
 */
@Environment(EnvType.CLIENT)
object CompelMenu {

    /**
     * An entry's key number is its 1-based position in the list from entries(), so a conditional
     * entry that is left out shifts every later entry down by one.
     */
    private class Entry(val label: class_2561, val action: () -> Unit)

    /** One option on the kill_who page. */
    class KillOption(
        val kind: Int,
        val id: String,
        val name: class_2561,
        val count: Int,
    )

    /**
     * Only COMMANDS is built from state; the other two pages are built from options and chosen.
     */
    private enum class Page { COMMANDS, KILL_WHO, KILL_HOW_MANY }

    /**
     * -1 is the closed sentinel that isOpen tests; open() and close() are the only writers.
     */
    private var targetId = -1
    private var targetName: class_2561 = class_2561.method_43473()
    /**
     * Bit flags tested by has(); toggle() uses them to choose which of a pair of commands to
     * offer.
     */
    private var state = 0
    private var page = Page.COMMANDS
    /**
     * Last list accepted by onKillOptions; close() does not clear it, so it stays until the next
     * reply for the current target.
     */
    private var options: List<KillOption> = emptyList()
    /**
     * Set when a KILL_WHO entry is picked and read by the KILL_HOW_MANY page.
     */
    private var chosen: KillOption? = null
    /** Real-time timestamp of when the overlay appeared, for the opening animation. */
    private var openedAt = 0L

    /**
     * Only close() writes the sentinel, and the server messages handled here are not checked for
     * negative ids.
     */
    val isOpen: Boolean get() = targetId >= 0

    /**
     * Calling this again for the same target keeps the page and openedAt, so a state refresh
     * neither leaves the kill pages nor replays the unfurl animation. A new target resets both;
     * after close() any id differs from -1, so reopening always animates.
     */
    fun open(targetId: Int, name: class_2561, state: Int) {
        if (targetId != this.targetId) {
            page = Page.COMMANDS
            openedAt = class_156.method_658()
        }
        this.targetId = targetId
        this.targetName = name
        this.state = state
        if (page != Page.KILL_WHO && page != Page.KILL_HOW_MANY) page = Page.COMMANDS
    }

    /** The server answered a kill_options_request: open the page of choosers. */
    fun onKillOptions(targetId: Int, list: List<KillOption>) {
        // A reply for a target other than the current one is dropped, so a late answer cannot open
        // the chooser on a different entity.
        if (targetId != this.targetId) return
        options = list
        page = Page.KILL_WHO
    }

    /** Closes the menu; with letGo it also tells the server the gaze has ended. */
    fun close(letGo: Boolean = true) {
        // The gaze-end packet goes out only once per open menu, and only while a player exists.
        // The inventory and kill-self entries pass letGo = false so the gaze is not ended with
        // them.
        if (isOpen && letGo && class_310.method_1551().field_1724 != null) {
            ClientPlayNetworking.send(VampireCompulsion.GAZE_END_PACKET, PacketByteBufs.empty())
        }
        targetId = -1
        page = Page.COMMANDS
    }

    /**
     * Kotlin gives infix functions higher precedence than !=, so this reads (state and flag) != 0.
     */
    private fun has(flag: Int) = state and flag != 0

    private fun say(command: Int): class_5250 =
        class_2561.method_43471("compel.tvd-vampires.say.$command")

    /**
     * Offers the command that flips the current state. With the flag set, the label and action are
     * the off command (e.g. COMMAND_CAN_EAT); otherwise they are the on command.
     */
    private fun toggle(on: Int, off: Int, flag: Int): Entry =
        if (has(flag)) Entry(say(off)) { send(off) }
        else Entry(say(on)) { send(on) }

    /**
     * Rebuilt on each call, so labels and numbering always follow the latest state and page.
     */
    private fun entries(): List<Entry> = when (page) {
        Page.COMMANDS -> buildList {
            add(toggle(VampireCompulsion.COMMAND_NO_EAT, VampireCompulsion.COMMAND_CAN_EAT, VampireCompulsion.STATE_NO_EAT))
            add(toggle(VampireCompulsion.COMMAND_NO_MOVE, VampireCompulsion.COMMAND_CAN_MOVE, VampireCompulsion.STATE_NO_MOVE))
            // Optional entry: when STATE_HAS_INVENTORY is clear, the attack toggle moves from key
            // 4 to key 3.
            if (has(VampireCompulsion.STATE_HAS_INVENTORY)) add(Entry(say(VampireCompulsion.COMMAND_INVENTORY)) { send(VampireCompulsion.COMMAND_INVENTORY); close(letGo = false) })
            add(toggle(VampireCompulsion.COMMAND_NO_ATTACK, VampireCompulsion.COMMAND_CAN_ATTACK, VampireCompulsion.STATE_NO_ATTACK))
            // With flag 16 the kill order is sent directly; otherwise the chooser page is requested.
            add(if (has(VampireCompulsion.STATE_KILLING)) Entry(say(VampireCompulsion.COMMAND_STOP_KILLING)) { send(VampireCompulsion.COMMAND_STOP_KILLING) }
                else Entry(class_2561.method_43471("compel.tvd-vampires.menu.kill")) { requestKillOptions() })
            add(toggle(VampireCompulsion.COMMAND_NO_SPEAK, VampireCompulsion.COMMAND_CAN_SPEAK, VampireCompulsion.STATE_NO_SPEAK))
            // Vampire-only entries, including the ring entry, come after the speak toggle. That
            // puts kill-self last, so its key number varies with the flags.
            if (has(VampireCompulsion.STATE_VAMPIRE)) {
                add(toggle(VampireCompulsion.COMMAND_NO_FEED, VampireCompulsion.COMMAND_CAN_FEED, VampireCompulsion.STATE_NO_FEED))
                if (has(VampireCompulsion.STATE_RING_FORBIDDEN)) add(Entry(say(VampireCompulsion.COMMAND_RING_ON)) { send(VampireCompulsion.COMMAND_RING_ON) })
                else if (has(VampireCompulsion.STATE_RING)) add(Entry(say(VampireCompulsion.COMMAND_RING_OFF)) { send(VampireCompulsion.COMMAND_RING_OFF) })
            }
            add(Entry(say(VampireCompulsion.COMMAND_KILL_SELF)) { send(VampireCompulsion.COMMAND_KILL_SELF); close(letGo = false) })
        }
        // The back entry is always appended last. With an empty options list it is the only entry,
        // on key 1.
        Page.KILL_WHO -> options.map { option ->
            val label = if (option.kind == VampireCompulsion.KIND_TYPE) {
                class_2561.method_43469("compel.tvd-vampires.menu.option_type", option.name, option.count)
            } else {
                option.name
            }
            Entry(label) { chosen = option; page = Page.KILL_HOW_MANY }
        } + Entry(class_2561.method_43471("compel.tvd-vampires.menu.back")) { page = Page.COMMANDS }
        Page.KILL_HOW_MANY -> {
            // offer how many to order at once, never more than the chosen type holds
            val option = chosen
            // For a type holding 4, 1 and 3 stay, 5 is dropped and COUNT_ALL always stays, giving
            // keys 1, 2 and 3. distinct() keeps the list free of duplicates if COUNT_ALL equals
            // one of the fixed counts.
            val counts = if (option == null || option.kind == VampireCompulsion.KIND_PLAYER) listOf(1)
            else listOf(1, 3, 5, VampireCompulsion.COUNT_ALL).filter { it == VampireCompulsion.COUNT_ALL || it <= option.count }.distinct()
            // Only 1, 3 and 5 have their own label keys; any other count, COUNT_ALL included, uses
            // count_all.
            counts.map { count ->
                val key = when (count) { 1 -> "count_one"; 3 -> "count_three"; 5 -> "count_five"; else -> "count_all" }
                Entry(class_2561.method_43471("compel.tvd-vampires.menu.$key")) {
                    // With no chosen option, nothing is sent, but the page still returns to
                    // COMMANDS.
                    if (option != null) sendKill(option, count)
                    page = Page.COMMANDS
                }
            } + Entry(class_2561.method_43471("compel.tvd-vampires.menu.back")) { page = Page.KILL_WHO }
        }
    }

    /** Number key pressed: run the matching entry. */
    fun choose(number: Int) {
        // number is 1-based; 0 or anything beyond the list is ignored by getOrNull.
        entries().getOrNull(number - 1)?.action?.invoke()
    }

    /**
     * Writes the target id, then the command, in that order, into COMMAND_PACKET.
     */
    private fun send(command: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        buf.method_10804(command)
        ClientPlayNetworking.send(VampireCompulsion.COMMAND_PACKET, buf)
    }

    /**
     * Same packet as send(), with COMMAND_KILL followed by kind, id and count; the receiver must
     * read the fields in exactly this order.
     */
    private fun sendKill(option: KillOption, count: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        buf.method_10804(VampireCompulsion.COMMAND_KILL)
        buf.method_10804(option.kind)
        buf.method_10814(option.id)
        buf.method_10804(count)
        ClientPlayNetworking.send(VampireCompulsion.COMMAND_PACKET, buf)
    }

    /**
     * The reply is expected through onKillOptions, which opens the KILL_WHO page.
     */
    private fun requestKillOptions() {
        val buf = PacketByteBufs.create()
        buf.method_10804(targetId)
        ClientPlayNetworking.send(VampireCompulsion.KILL_OPTIONS_REQUEST, buf)
    }

    /**
     * Closes with letGo in any of these cases: no player, no entity with targetId, a failed
     * method_5805 check, a distance over 10, or a non-null field_1755.
     */
    fun tick(mc: class_310) {
        if (!isOpen) return
        val player = mc.field_1724
        val target = mc.field_1687?.method_8469(targetId)
        if (player == null || target == null || !target.method_5805()
            || player.method_5739(target) > 10f || mc.field_1755 != null
        ) close()
        // Presses of the hotbar number keys are consumed as menu choices.
        else for (i in 0..8) while (mc.field_1690.field_1852[i].method_1436()) {
            choose(i + 1)
        }
    }

    /** 0..1 over levels 1..25. */
    private val power: Float
        get() = ((ClientVampire.level - 1) / 24f).coerceIn(0f, 1f)

    /** Decorations around the panel, each gated on the vampire's level. */
    private fun drawOmens(
        graphics: class_332, x: Int, y: Int,
        width: Int, height: Int, time: Float, pulse: Float,
    ) {
        // Each omen has its own level threshold; power only scales how strongly each one shows.
        val level = ClientVampire.level
        // L6 — a red ring beating around the frame
        if (level >= 6) {
            // Alpha ranges from 64 at power 0 or pulse 0 up to 208 at full power and pulse.
            val ring = (64 + 144 * pulse * power).roundToInt()
            graphics.method_49601(x - 1, y - 1, width + 2, height + 2,
                VampireArt.argb(ring, 0xFF2030))
        }
        // L10 — vines along the bottom and right edges
        if (level >= 10) {
            // Vine length grows 2 px per level past 10: level 10 gives 8, and from level 24 up it
            // stays capped at 36.
            val reach = (8 + (level - 10) * 2).coerceAtMost(36)
            VampireArt.vine(graphics, x + 2, y + height - 3, 1, 0, reach, 3, 0xFF2A0A10.toInt(), 0xFF7A1A22.toInt())
            VampireArt.vine(graphics, x + width - 3, y + 3, 0, 1, reach, 6, 0xFF2A0A10.toInt(), 0xFF7A1A22.toInt())
        }
        // L18 — flickering red drops down the left edge
        if (level >= 18) {
            // Drops are spaced 9 px apart starting 30 px down. A 150 px panel gives (150 - 34) / 9
            // = 12 drops.
            val drops = (height - 34) / 9
            for (i in 0 until drops) {
                // The per-drop phase offset of 1.9 desynchronises neighbouring drops; flicker
                // stays within 0..1.
                val flicker = (sin(time * 3f + i * 1.9f) * 0.5f + 0.5f)
                val a = (64 + 176 * flicker * power).roundToInt()
                val col = VampireArt.argb(a, 0xFF3A20)
                val dy = y + 30 + i * 9
                VampireArt.px(graphics, x + 3, dy, col)
                VampireArt.px(graphics, x + 3, dy + 2, col)
                VampireArt.px(graphics, x + 4, dy + 1, col)
            }
        }
    }

    /** The hypnosis eye in the header; it opens wider and glows brighter as power rises. */
    private fun drawEye(graphics: class_332, cx: Int, cy: Int, time: Float, pulse: Float) {
        val p = power
        // the trance threading outward — deep eyes radiate faint rays
        val glow = (48 + 80 * pulse * (0.5f + p)).roundToInt().coerceAtMost(208)
        // The halo disc uses half the glow alpha, so it stays fainter than the rays.
        VampireArt.disc(graphics, cx, cy, 9, VampireArt.argb(glow / 2, 0xC01020))
        // Rays appear only above power 0.75, about level 19. Eight rays at roughly quarter-pi
        // steps rotate 0.6 rad per second and reach 11 to 13 px.
        if (p > 0.75f) {
            for (i in 0 until 8) {
                val a = time * 0.6f + i * 0.785f
                val r0 = 8
                val r1 = 11 + (pulse * 2).roundToInt()
                VampireArt.line(graphics,
                    cx + (cos(a) * r0).roundToInt(), cy + (sin(a) * r0).roundToInt(),
                    cx + (cos(a) * r1).roundToInt(), cy + (sin(a) * r1).roundToInt(),
                    VampireArt.argb(glow, 0xFF4030))
            }
        }
        // the eye — thin and sleepy on a fledgling, round and staring by L25
        val half = 2.5f + 2.5f * p      // vertical opening, in pixels
        // Each row is the width of an ellipse. At p = 0 the divisor is 3, so rows -2..2 are drawn
        // (row 2 is 12 px wide, row ±3 is skipped). At p = 1 the divisor is 5.5 and all 11 rows
        // show.
        for (dy in -5..5) {
            val t = dy / (half + 0.5f)
            val lid = 1f - t * t
            if (lid <= 0f) continue
            val r = (8f * sqrt(lid)).roundToInt()
            graphics.method_25294(cx - r, cy + dy, cx + r + 1, cy + dy + 1, 0xFF2A0006.toInt())
        }
        // the bead of a pupil: it pulses red
        VampireArt.disc(graphics, cx, cy, 3, VampireArt.lerp(0xFFB01020.toInt(), 0xFFFF6040.toInt(), pulse))
        // Above power 0.4 the pupil is a 1 px by 7 px slit; below, it is a small round dot.
        if (p > 0.4f) graphics.method_25294(cx, cy - 3, cx + 1, cy + 4, 0xFF000000.toInt())
        else VampireArt.disc(graphics, cx, cy, 1, 0xFF000000.toInt())
        VampireArt.px(graphics, cx - 2, cy - 2, 0xC0FFE0C0.toInt())   // the wet catch-light
    }

    fun render(graphics: class_332) {
        if (!isOpen) return
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val list = entries()
        val heading = when (page) {
            Page.COMMANDS -> class_2561.method_43469("compel.tvd-vampires.menu.title", targetName)
            Page.KILL_WHO -> class_2561.method_43471("compel.tvd-vampires.menu.kill_who")
            Page.KILL_HOW_MANY -> class_2561.method_43471("compel.tvd-vampires.menu.kill_how_many")
        }
        val hint = class_2561.method_43469(
            "compel.tvd-vampires.menu.hint", TvdVampiresClient.compelKeyName())
        // The widest of heading, hint and labels sets the width. The margins leave room for the
        // eye on the heading and for the number box on the labels.
        val width = maxOf(
            font.method_27525(heading) + 30,
            font.method_27525(hint) + 16,
            list.maxOfOrNull { font.method_27525(it.label) + 36 } ?: 0)
        // 30 px header, 13 px per row, 16 px footer where the hint sits at height - 12.
        val height = 30 + list.size * 13 + 16
        val x = 10
        // Starts a sixth of the way down, limited so 60 px stay free below the panel.
        // coerceAtLeast runs last, so on a very short screen the top margin of 6 wins.
        val y = (graphics.method_51443() / 6)
            .coerceAtMost(graphics.method_51443() - height - 60).coerceAtLeast(6)
        val theme = VampireUi.BLOOD
        // open: the eye seal unfurls the panel downward
        val t = ((class_156.method_658() - openedAt) / 180f).coerceIn(0f, 1f)
        // Over the first 180 ms the visible height grows linearly from 12 px to the full height.
        val shown = (height * t).roundToInt().coerceAtLeast(12)
        val time = class_156.method_658() / 1000f
        // The pulse cycles between 0 and 1, faster with power: 2 rad/s at level 1 and 4 rad/s at
        // level 25.
        val pulse = sin(time * (2f + 2f * power)) * 0.5f + 0.5f

        // a red glow around the panel, stronger as her power rises
        if (power > 0.05f) graphics.method_51741 {
            // Six rings step 2 px outward each. At full power and pulse, alpha falls from 33 at
            // the innermost ring to 5 at the outermost.
            for (i in 1..6) {
                val a = (38 * power * (1f - i / 7f) * (0.65f + 0.35f * pulse)).roundToInt()
                if (a <= 0) continue
                graphics.method_25294(x - i * 2, y - i * 2, x + width + i * 2, y + shown + i * 2,
                    VampireArt.argb(a, 0x7A0010))
            }
        }

        // only the stretching seal shows until it has fully opened
        graphics.method_44379(x - 4, y - 4, x + width + 4, y + shown + 4)
        // The panel is drawn at full height; only the region set just above limits how much is
        // visible while opening. That region stays set until graphics.method_44380() at the end.
        VampireUi.panel(graphics, x, y, width, height, theme)
        // the vampire omens frame the whole overlay, then the eye sits in the header
        graphics.method_51741 { drawOmens(graphics, x, y, width, height, time, pulse) }
        graphics.method_51741 { drawEye(graphics, x + 14, y + 14, time, pulse) }

        // the heading's red deepens with the power, and its shadow breathes with the pulse
        val headCol = VampireArt.lerp(0xFFE8303C.toInt(), 0xFFFF2030.toInt(), power)
        // The shadow sits 1 px right of and below the heading, with alpha from 32 up to 128, and
        // only above power 0.3.
        if (power > 0.3f) graphics.method_51439(font, heading, x + 28, y + 11,
            VampireArt.argb((96 * power * pulse).roundToInt() + 32, 0xC00010), false)
        graphics.method_51439(font, heading, x + 27, y + 10, headCol, false)
        VampireUi.divider(graphics, x + 6, x + width - 6, y + 26, theme)

        // With no options, this note shares the top row with the back entry, which is the only
        // entry then.
        if (page == Page.KILL_WHO && options.isEmpty()) {
            graphics.method_27535(font,
                class_2561.method_43471("compel.tvd-vampires.menu.none_nearby").method_27692(class_124.field_1080),
                x + 10, y + 32, 0xFFAAAAAA.toInt())
        }
        // Each row draws a number box whose border tints toward red with power and pulse, the key
        // number centred at x + 14, and the label after it.
        list.forEachIndexed { i, entry ->
            val row = y + 31 + i * 13
            graphics.method_25294(x + 8, row - 1, x + 20, row + 10,
                VampireArt.lerp(0xFF000000.toInt(), 0xFF8A0A18.toInt(), power * (0.5f + 0.5f * pulse)))
            graphics.method_25294(x + 9, row, x + 19, row + 9, 0xFF4A0810.toInt())
            graphics.method_25300(font, (i + 1).toString(), x + 14, row + 1, 0xFFFFC0C4.toInt())
            graphics.method_51439(font, entry.label, x + 25, row + 1, 0xFFEAD8D8.toInt(), false)
        }
        graphics.method_51439(font, hint.method_27692(class_124.field_1063), x + 8, y + height - 12,
            0xFF8A7A7C.toInt(), false)
        // Ends the region set by method_44379 above; the two calls must stay paired around all
        // panel drawing.
        graphics.method_44380()
    }
}
