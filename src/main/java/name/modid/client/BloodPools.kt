package name.modid.client

import kotlin.math.cos
import kotlin.math.sin
import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext
import net.minecraft.class_1309
import net.minecraft.class_1921
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_4608
import net.minecraft.class_761

/**
 * Blood pools on the ground: each one spreads out, stays for a while and then fades away.
 */
@Environment(EnvType.CLIENT)
object BloodPools {
    /** One pool on the ground. */
    private class Pool(val x: Double, val y: Double, val z: Double, val colour: Int, val start: Float, val size: Float, val turn: Float)

    private val pools = ArrayList<Pool>()

    private val TEXTURE: class_2960 = TvdVampires.id("textures/entity/blood_pool.png")

    /** How long the pool takes to grow out to full size once it appears. */
    private const val SPREAD_TICKS = 70f
    /** Total lifetime of a pool; it fades out over the last [FADE_TICKS]. */
    private const val LIFE_TICKS = 900f
    private const val FADE_TICKS = 200f

    /** Leaves a pool of [colour] under [entity]. */
    fun add(entity: class_1309, colour: Int) {
        val level = entity.method_37908()
        // Find the top of the first block with a collision shape, up to four blocks down.
        var pos = class_2338.method_49637(entity.method_23317(), entity.method_23318() + 0.2, entity.method_23321())
        var surface = entity.method_23318()
        for (i in 0 until 4) {
            val shape = level.method_8320(pos).method_26220(level, pos)
            if (!shape.method_1110()) { surface = pos.method_10264() + shape.method_1105(class_2350.class_2351.field_11052); break }
            pos = pos.method_10074()
        }
        // Scales with the mob's width, clamped.
        val size = (entity.method_17681() * 2.2f + 0.7f).coerceIn(1.1f, 3.0f)
        // Slightly above the surface, with staggered heights so overlapping pools don't z-fight.
        pools.add(Pool(entity.method_23317(), surface + 0.012 + pools.size % 4 * 0.002, entity.method_23321(), colour, FeedAnimations.now(), size, level.field_9229.method_43057() * 6.283f))
        if (pools.size > 24) pools.removeAt(0)
    }

    fun tick() {
        val now = FeedAnimations.now()
        pools.removeIf { now - it.start > LIFE_TICKS }
    }

    fun clear() = pools.clear()

    fun render(context: WorldRenderContext) {
        if (pools.isEmpty()) return
        val consumers = context.consumers() ?: return
        val level = class_310.method_1551().field_1687 ?: return
        val cam = context.camera().method_19326()
        val stack = context.matrixStack()
        val buffer = consumers.getBuffer(class_1921.method_23580(TEXTURE))
        val now = FeedAnimations.now()

        for (pool in pools) {
            val age = now - pool.start
            val grow = 1f - (1f - (age / SPREAD_TICKS).coerceIn(0f, 1f)).let { it * it * it }
            val fade = ((LIFE_TICKS - age) / FADE_TICKS).coerceIn(0f, 1f)
            if (fade <= 0f) continue

            // Grows from a fifth of its size to full size.
            val half = pool.size / 2f * (0.2f + 0.8f * grow)
            // Read the light at the ground under the pool so dropping blood on a cave floor doesn't glow.
            val light = class_761.method_23794(level, class_2338.method_49637(pool.x, pool.y + 0.1, pool.z))
            // Colour slightly darkened.
            val r = ((pool.colour shr 16) and 0xFF) / 255f * 0.8f
            val g = ((pool.colour shr 8) and 0xFF) / 255f * 0.8f
            val b = (pool.colour and 0xFF) / 255f * 0.8f

            stack.method_22903()
            stack.method_22904(pool.x - cam.field_1352, pool.y - cam.field_1351, pool.z - cam.field_1350)
            val pose = stack.method_23760().method_23761()
            val normal = stack.method_23760().method_23762()

            // A flat quad on the ground, rotated by the pool's turn.
            val c = cos(pool.turn) * half
            val s = sin(pool.turn) * half

            val verts = arrayOf(
                floatArrayOf(-c + s, -s - c, 0f, 0f),
                floatArrayOf(-c - s, -s + c, 0f, 1f),
                floatArrayOf(c - s, s + c, 1f, 1f),
                floatArrayOf(c + s, s - c, 1f, 0f),
            )
            for (v in verts) {
                buffer.method_22918(pose, v[0], 0f, v[1])
                    .method_22915(r, g, b, fade * 0.95f)
                    .method_22913(v[2], v[3])
                    .method_22922(class_4608.field_21444)
                    .method_22916(light)
                    .method_23763(normal, 0f, 1f, 0f)
                    .method_1344()
            }
            stack.method_22909()
        }
    }
}
