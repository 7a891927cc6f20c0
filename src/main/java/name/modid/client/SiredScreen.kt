/*
 * Draws a panel listing the entries of ClientVampire.sired over an animated backdrop, and keeps
 * that list current by sending VampireSires.REQUEST_PACKET to the server. Setup lays out the panel
 * and its two buttons, then sends the first request. The tick override repeats the request once
 * more than 2000 units of class_156.method_658() have passed, and request() drops any call made
 * within 500 of the previous send. Each render advances the mote and bat particles, draws the
 * backdrop, header and sire line, then picks one of four list states. The mouse wheel changes the
 * scroll offset without limits; drawList clamps it before use.
 */
package name.modid.client

import name.modid.vampire.AgeTier
import name.modid.vampire.VampireSires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.class_124
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_490
import net.minecraft.class_5244
import net.minecraft.class_5819
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Environment(EnvType.CLIENT)
class SiredScreen : class_437(class_2561.method_43471("screen.tvd-vampires.sired_title")) {

    private var left = 0
    private var top = 0
    /**
     * Index of the first sired entry shown. It is kept in range only by drawList.
     */
    private var scroll = 0
    private val theme = VampireUi.BLOODLINE
    /**
     * Time of the last request actually sent. It starts at 0, so the first request() always goes
     * through.
     */
    private var requestedAt = 0L
    private val openedAt = class_156.method_658()
    /**
     * 0 marks that no frame has been animated yet, so the first frame advances nothing.
     */
    private var lastFrame = 0L
    private val random = class_5819.method_43047()
    /**
     * Particle positions are relative to the panel's top-left corner and are offset by left/top
     * only when drawn.
     */
    private val motes = ArrayList<Mote>()
    private val bats = ArrayList<Bat>()

    override fun method_25426() {
        // Centres the panel. Both buttons sit 26 below the panel's bottom edge and are w = (280 -
        // 36) / 2 = 122 wide, at left+16 and left+142, which leaves a 16 margin on each side.
        left = (field_22789 - PANEL_WIDTH) / 2
        top = (field_22790 - PANEL_HEIGHT) / 2
        val w = (PANEL_WIDTH - 36) / 2
        method_37063(
            VampireUi.VampireButton(
                left + 16, top + PANEL_HEIGHT - 26, w, 18,
                class_2561.method_43471("screen.tvd-vampires.sired_refresh"), theme
            ) { request() }
        )
        method_37063(
            VampireUi.VampireButton(
                left + 20 + w, top + PANEL_HEIGHT - 26, w, 18,
                class_5244.field_24334, theme
            ) { method_25419() }
        )
        request()
    }

    private fun request() {
        // Throttle: a request within 500 of the last send is ignored, so the refresh button cannot
        // flood the server.
        if (class_156.method_658() - requestedAt < 500) return
        requestedAt = class_156.method_658()
        ClientPlayNetworking.send(VampireSires.REQUEST_PACKET, PacketByteBufs.empty())
    }

    override fun method_25393() {
        // Periodic refresh while the screen stays open. It goes through request(), so it also
        // updates requestedAt.
        if (class_156.method_658() - requestedAt > 2000) request()
    }

    private val seconds get() = (class_156.method_658() - openedAt) / 1000f

    private fun animate() {
        val now = class_156.method_658()
        // Frame time in seconds, capped at 0.1 so a stalled frame cannot make particles jump.
        val dt = if (lastFrame == 0L) 0f else ((now - lastFrame) / 1000f).coerceAtMost(0.1f)
        lastFrame = now
        // A mote spawns with chance dt*4 per frame, about four per second, 30 above the panel
        // bottom, rising 6 to 18 per second.
        if (random.method_43057() < dt * 4f) {
            motes += Mote(
                10f + random.method_43057() * (PANEL_WIDTH - 20),
                PANEL_HEIGHT - 30f,
                (random.method_43057() - 0.5f) * 5f,
                -(6f + random.method_43057() * 12f),
                1f
            )
        }
        motes.forEach {
            it.x += it.vx * dt + sin(it.y * 0.07f) * 0.1f
            it.y += it.vy * dt
            // Life falls from 1 to 0 over about 9 seconds, unless the mote first rises above y 4.
            it.life -= dt / 9f
        }
        motes.removeIf { it.life <= 0f || it.y < 4f }

        // At most two bats exist at once. Each starts 10 beyond a random side and flies 35 to 65
        // per second toward the other side, and is removed once it is 20 past either edge.
        if (bats.size < 2 && random.method_43057() < dt * 0.15f) {
            val fromLeft = random.method_43056()
            bats += Bat(
                if (fromLeft) -10f else PANEL_WIDTH + 10f,
                6f + random.method_43057() * 18f,
                (if (fromLeft) 1 else -1) * (35f + random.method_43057() * 30f),
                random.method_43057()
            )
        }
        bats.forEach { it.x += it.speed * dt }
        bats.removeIf { it.x < -20 || it.x > PANEL_WIDTH + 20 }
    }

    private fun drawBackdrop(ctx: class_332) {
        val cx = left + PANEL_WIDTH / 2
        val trunkX = cx
        val ground = top + PANEL_HEIGHT - 28
        val s = seconds

        // Grows a six-level binary tree up from the ground line. Angle 0 points straight up, and
        // ids 1, 2..3, 4..7 and so on number the segments, 63 in total.
        branch(ctx, trunkX, ground, 0f, 30f, 6, 1, s)

        val fy = top + 16
        VampireArt.disc(ctx, cx, fy, 25, 0x22b040d0)
        VampireArt.ring(ctx, cx, fy, 23, 2, 0xa05a1a6a.toInt())
        for (i in 0 until 12) {
            // Twelve discs on a radius-15 ring turn slowly with time. Each has its own alpha pulse
            // between 64 and 144, and a spoke out to radius 21.
            val a = (s * 0.08f) + i * 6.283f / 12
            val r = 15f
            val pulse = 0.5f + 0.5f * sin(s * 1.3f + i * 0.9f)
            val colour = if (i % 2 == 0) 0xb01060 else 0x6a1ac0
            val x = cx + (cos(a) * r).roundToInt()
            val y = fy + (sin(a) * r).roundToInt()
            VampireArt.disc(ctx, x, y, 3, VampireArt.argb((64 + 80 * pulse).roundToInt(), colour))
            val tx = cx + (cos(a) * 21f).roundToInt()
            val ty = fy + (sin(a) * 21f).roundToInt()
            VampireArt.line(ctx, cx, fy, tx, ty, 0x70200828)
        }
        VampireArt.disc(ctx, cx, fy, 5, 0x80c01848.toInt())

        val vine = 0xff1e0624.toInt()
        val thorn = 0xff4a1a58.toInt()
        VampireArt.vine(ctx, left + 4, top + PANEL_HEIGHT - 6, 0, -1, PANEL_HEIGHT - 40, 5, vine, thorn)
        VampireArt.vine(ctx, left + PANEL_WIDTH - 5, top + PANEL_HEIGHT - 6, 0, -1, PANEL_HEIGHT - 40, 9, vine, thorn)

        // Five berries per side, 38 apart from 30 above the bottom. Each is nudged sideways by a
        // sine of its height so it follows a wavy path, and the right-hand set is raised by 19.
        repeat(5) { i ->
            val y = top + PANEL_HEIGHT - 30 - i * 38
            val sway = sin(s * 1.1f + i).let { 0.5f + 0.5f * it }
            val colour = VampireArt.lerp(0xff7a0a1e.toInt(), 0xffc0182e.toInt(), sway)
            // Distance climbed along the vine from its root
            val along = top + PANEL_HEIGHT - 6 - y
            VampireArt.disc(ctx, left + 4 + (2 * sin((along + 35) * 0.32f)).roundToInt(), y, 2, colour)
            VampireArt.disc(ctx, left + PANEL_WIDTH - 5 + (2 * sin((along + 19 + 63) * 0.32f)).roundToInt(), y - 19, 2, colour)
        }

        for (m in motes) {
            // Alpha stays at 170 while life is above 0.3, then fades linearly to 0. For example,
            // life 0.15 gives 85.
            val a = (m.life.coerceAtMost(0.3f) / 0.3f * 170).roundToInt()
            val colour = if (m.life > 0.5f) 0xd080ff else 0x9030c0
            VampireArt.px(ctx, left + m.x.roundToInt(), top + m.y.roundToInt(), VampireArt.argb(a, colour))
        }
        for (b in bats) VampireArt.bat(ctx, left + b.x.roundToInt(), top + b.y.roundToInt(), s * 3f + b.phase, 0xd0100414.toInt())
    }

    private fun branch(
        ctx: class_332, x: Int, y: Int, angle: Float, length: Float,
        depth: Int, id: Int, t: Float
    ) {
        // Sway grows as depth falls, from 0.04 rad of amplitude on the trunk (depth 6) to 0.24 rad
        // on the tips (depth 1).
        val sway = sin(t * 0.6f + id * 1.3f) * 0.04f * (7 - depth)
        val a = angle + sway
        val ex = x + (sin(a) * length).roundToInt()
        val ey = y - (cos(a) * length).roundToInt()
        VampireArt.line(ctx, x, y, ex, ey, VampireArt.argb(40 + depth * 10, 0x7a1a8a))
        // The three deepest levels, depth 6 to 4, are drawn two pixels wide.
        if (depth >= 4) VampireArt.line(ctx, x + 1, y, ex + 1, ey, VampireArt.argb(40 + depth * 10, 0x7a1a8a))

        // A spark runs along each segment, with its own phase per id. Its alpha rises from 80 at
        // the ends to 144 at the middle.
        val f = (t * 0.35f + id * 0.37f) % 1f
        val sx = x + ((ex - x) * f).roundToInt()
        val sy = y + ((ey - y) * f).roundToInt()
        VampireArt.px(ctx, sx, sy, VampireArt.argb((80 + 64 * sin(f * 3.14f)).roundToInt(), 0xe0203a))

        if (depth <= 1) return
        // Spread is 0.38, 0.44 or 0.50 rad, picked by (id*7)%3. For id 1 that is 7%3 = 1, so 0.44.
        // Each child is 0.74 times as long: 30, 22.2, 16.4 and so on.
        val spread = 0.38f + 0.06f * ((id * 7) % 3)
        branch(ctx, ex, ey, a - spread, length * 0.74f, depth - 1, id * 2, t)
        branch(ctx, ex, ey, a + spread, length * 0.74f, depth - 1, id * 2 + 1, t)
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(ctx)
        animate()
        VampireUi.panel(ctx, left, top, PANEL_WIDTH, PANEL_HEIGHT, theme)
        // The particles must be advanced by animate() before the backdrop draws them.
        ctx.method_51741 { drawBackdrop(ctx) }

        val cx = left + PANEL_WIDTH / 2
        ctx.method_51448().method_22903()
        ctx.method_51448().method_46416(cx.toFloat(), (top + 10).toFloat(), 0f)
        ctx.method_51448().method_22905(1.6f, 1.6f, 1f)
        // The title is drawn twice at 1.6 scale, a dark copy offset by 1 and then the accent copy,
        // to give a shadow.
        ctx.method_27534(field_22793, field_22785, 1, 1, 0x80200020.toInt())
        ctx.method_27534(field_22793, field_22785, 0, 0, theme.accent)
        ctx.method_51448().method_22909()

        // The sire, if there is one.
        if (ClientVampire.localIsVampire()) {
            val sire = if (ClientVampire.sireName.isNotEmpty())
                class_2561.method_43469("screen.tvd-vampires.sired_by", ClientVampire.sireName)
            else class_2561.method_43471("screen.tvd-vampires.sired_by_none")
            val sw = field_22793.method_27525(sire)
            ctx.method_51741 { VampireArt.drop(ctx, cx - sw / 2 - 7, top + 32, 2, 0xffb0102a.toInt(), 0xc0ffc0c8.toInt()) }
            ctx.method_51439(field_22793, sire, cx - sw / 2, top + 29, 0xffe0c8ec.toInt(), false)
        }

        // Under the title: whether this vampire's tier allows compelling.
        val compulsion = class_2561.method_43471(
            if (ClientVampire.tier == AgeTier.ANCIENT) "screen.tvd-vampires.sired_can_compel"
            else "screen.tvd-vampires.sired_cannot_compel"
        ).method_27692(class_124.field_1056)
        // Wrapped at 295 in the 0.8-scaled space, about 236 on screen, so it fits the 280 panel.
        // Only two lines are drawn, 8 apart on screen.
        val lines = field_22793.method_1728(compulsion, 295)
        ctx.method_51448().method_22903()
        ctx.method_51448().method_46416(cx.toFloat(), (top + 41).toFloat(), 0f)
        ctx.method_51448().method_22905(0.8f, 0.8f, 1f)
        lines.take(2).forEachIndexed { i, line ->
            ctx.method_35719(field_22793, line, 0, i * 10, 0xffb8a0c4.toInt())
        }
        ctx.method_51448().method_22909()

        VampireUi.divider(ctx, left + 16, left + PANEL_WIDTH - 16, top + 60, theme)

        val sired = ClientVampire.sired
        val listTop = top + 68
        val listBottom = top + PANEL_HEIGHT - 34
        // Order matters: a non-vampire sees only the message, null means no reply has arrived yet,
        // and an empty list is a reply with no entries.
        when {
            !ClientVampire.localIsVampire() ->
                ctx.method_27534(field_22793, class_2561.method_43471("screen.tvd-vampires.not_vampire"), cx, listTop + 20, LABEL)
            sired == null ->
                ctx.method_27534(field_22793, class_2561.method_43471("screen.tvd-vampires.sired_loading"), cx, listTop + 20, LABEL)
            sired.isEmpty() -> {
                val nobody = field_22793.method_1728(class_2561.method_43471("screen.tvd-vampires.sired_none"), PANEL_WIDTH - 50)
                nobody.forEachIndexed { i, line ->
                    ctx.method_35719(field_22793, line, cx, listTop + 20 + i * 10, LABEL)
                }
            }
            else -> drawList(ctx, sired, listTop, listBottom)
        }

        // Called after the custom drawing so the buttons paint on top. The tabs are drawn last of
        // all.
        super.method_25394(ctx, mouseX, mouseY, delta)
        VampireTabs.render(ctx, left, top, VampireTabs.SIRED, mouseX, mouseY)
    }

    private fun drawList(ctx: class_332, sired: List<ClientVampire.Sired>, listTop: Int, listBottom: Int) {
        val rowHeight = ROW
        // With a list area of 198 - 68 = 130 and rows of 27, four rows fit. With six entries,
        // scroll is clamped to 0..2.
        val rows = (listBottom - listTop) / rowHeight
        scroll = scroll.coerceIn(0, (sired.size - rows).coerceAtLeast(0))
        val linkY = 10
        val threadX = left + 22
        val t = class_156.method_658() / 1000f

        // The vertical thread runs from 6 above the list to 13 short of the last visible row's
        // end, and never past listBottom.
        ctx.method_25294(threadX, listTop - 6, threadX + 2, (listTop + minOf(rows, sired.size) * rowHeight - 13).coerceAtMost(listBottom), 0xff6a0a16.toInt())

        sired.drop(scroll).take(rows).forEachIndexed { i, vampire ->
            val y = listTop + i * rowHeight
            ctx.method_25294(threadX + 2, y + linkY - 1, threadX + 12, y + linkY, 0xff6a0a16.toInt())

            // Only online entries pulse. The phase offset per row i keeps neighbouring nodes out
            // of step.
            val pulse = if (vampire.online) 0.5f + 0.5f * sin(t * 3f + i) else 0f
            ctx.method_25294(threadX - 2, y + linkY - 3, threadX + 4, y + linkY + 3, if (vampire.online) lerp(0xff8e0a16.toInt(), 0xffff4050.toInt(), pulse) else 0xff3a2a30.toInt())

            ctx.method_25294(left + 38, y, left + PANEL_WIDTH - 14, y + rowHeight - 3, 0x30000000)
            // Outline colour keeps the theme rim's RGB with alpha forced to 0x80. The infix calls
            // evaluate left to right.
            ctx.method_49601(left + 38, y, PANEL_WIDTH - 14 - 38, rowHeight - 3, theme.rim and 0xffffff or 0x80000000.toInt())

            ctx.method_51433(field_22793, vampire.name, left + 44, y + 3, if (vampire.online) theme.text else 0xff8a7a8e.toInt(), false)
            if (vampire.online) {
                val details = class_2561.method_43469("screen.tvd-vampires.sired_details", vampire.level, vampire.days)
                // Right-aligned so the details end at 20 inside the panel's right edge.
                ctx.method_51439(field_22793, details, left + PANEL_WIDTH - 20 - field_22793.method_27525(details), y + 3, 0xffb8a0c4.toInt(), false)
                val where = class_2561.method_43469(
                    "screen.tvd-vampires.sired_at",
                    vampire.x, vampire.y, vampire.z, dimensionName(vampire.dimension)
                )
                ctx.method_51439(field_22793, where, left + 44, y + 14, 0xffe05a70.toInt(), false)
            } else {
                ctx.method_51439(field_22793, class_2561.method_43471("screen.tvd-vampires.sired_offline"), left + 44, y + 14, 0xff6a5a70.toInt(), false)
            }
        }

        // For example, scroll 2 of six entries with four rows shows "3-6 / 6".
        if (sired.size > rows) {
            ctx.method_25300(
                field_22793, "${scroll + 1}-${minOf(sired.size, scroll + rows)} / ${sired.size}",
                left + PANEL_WIDTH / 2, listBottom - 2, 0xff8a7a8e.toInt()
            )
        }
    }

    private fun dimensionName(id: String): class_2561 = when (id) {
        "minecraft:the_nether" -> class_2561.method_43471("screen.tvd-vampires.dim.nether")
        "minecraft:overworld" -> class_2561.method_43471("screen.tvd-vampires.dim.overworld")
        "minecraft:the_end" -> class_2561.method_43471("screen.tvd-vampires.dim.end")
        else -> class_2561.method_43470(id)
    }

    /**
     * Position, velocity per second, and life that runs from 1 down to 0.
     */
    private class Mote(var x: Float, var y: Float, val vx: Float, val vy: Float, var life: Float)

    private class Bat(var x: Float, val y: Float, val speed: Float, val phase: Float)

    /**
     * Blends each RGB channel separately and forces full alpha. For example, 0xff8e0a16 and
     * 0xffff4050 at t=0.5 give red 142+113*0.5=198.5, rounded to 199, so the result is 0xffc72533.
     */
    private fun lerp(a: Int, b: Int, t: Float): Int {
        fun channel(shift: Int): Int {
            val av = (a shr shift) and 0xff
            val bv = (b shr shift) and 0xff
            return (av + (bv - av) * t).roundToInt() and 0xff
        }
        return (0xff shl 24) or (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, amount: Double): Boolean {
        // Fractional amounts are truncated toward zero. The result is clamped on the next
        // drawList.
        scroll -= amount.toInt()
        return true
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The tabs get the click first. A click on a tab is consumed and never reaches the
        // buttons.
        if (VampireTabs.click(mouseX, mouseY, left, top, VampireTabs.SIRED)) return true
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25419() {
        val player = field_22787?.field_1724
        // Replaces this screen with a class_490 built from the local player, or with null when
        // there is no player.
        field_22787?.method_1507(player?.let { class_490(it) })
    }

    override fun method_25421() = false

    companion object {
        private const val PANEL_WIDTH = 280
        private const val PANEL_HEIGHT = 232
        /**
         * Vertical pitch of a list row. Each row box is 3 shorter, which leaves a gap.
         */
        private const val ROW = 27
        private const val LABEL = 0xffb0a6bc.toInt()
    }
}
