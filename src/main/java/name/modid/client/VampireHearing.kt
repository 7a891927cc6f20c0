package name.modid.client

import com.mojang.blaze3d.systems.RenderSystem
import name.modid.TvdVampires
import name.modid.item.ModItems
import name.modid.vampire.Blood
import name.modid.vampire.ModSounds
import name.modid.vampire.VampireRip
import name.modid.vampire.VampireStates
import name.modid.vampire.VampireStats
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext
import net.minecraft.class_1109
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_7833
import org.joml.Matrix4f
import org.joml.Vector4f
import kotlin.math.exp
import kotlin.math.floor

/**
 * Vampire hearing: a pulsing pixel heart is pinned over each living entity within range,
 * beating in time and fading with distance, and the heartbeats of the couple of entities
 * most directly in front are played as sounds. The beat rate follows body size, hurt or
 * fed-on state, nearness and how much blood is left. Bloodless things are silent.
 * Beats derive from entity ids, synced state and world time.
 */
@Environment(EnvType.CLIENT)
object VampireHearing {
    private val HEART = TvdVampires.id("textures/misc/hearing_heart.png")

    /** Own heart texture for entities whose heart item ([VampireRip.heartItem]) has one;
     *  all others draw the generic [HEART]. */
    private val HEARTS: Map<class_1792, class_2960> = mapOf(
        ModItems.SPIDER_HEART to TvdVampires.id("textures/misc/hearing_heart_spider.png"),
        ModItems.ENDER_HEART to TvdVampires.id("textures/misc/hearing_heart_ender.png"),
        ModItems.CREEPER_HEART to TvdVampires.id("textures/misc/hearing_heart_creeper.png"),
        ModItems.ROTTEN_HEART to TvdVampires.id("textures/misc/hearing_heart_rotten.png"),
    )

    /**
     * Any heart item not in HEARTS, or none at all, draws the generic heart.
     */
    private fun heartTexture(entity: class_1309): class_2960 =
        HEARTS[VampireRip.heartItem(entity.method_5864(), entity)] ?: HEART

    /** Heard only within ~20° of where you're facing. */
    private const val LISTEN_CONE = 0.94

    /** Hard cap on simultaneously heard heartbeats, so a crowd doesn't turn into noise. */
    private const val MAX_LISTENED = 2

    /** Locally toggled listening; a vampire state can also switch hearing on (see [isActive]). */
    var enabled = false
        private set

    /** entity id -> last beat index, so each beat sounds exactly once per entity. */
    private val lastBeat = HashMap<Int, Long>()

    fun toggle(mc: class_310) {
        enabled = !enabled
        mc.field_1705.method_1758(
            class_2561.method_43471("message.tvd-vampires." + if (enabled) "hearing_on" else "hearing_off"),
            false,
        )
    }

    /** Whether the vision should be drawn / hearts heard this frame. */
    fun isActive(mc: class_310): Boolean {
        val player = mc.field_1724 ?: return false
        if (!ClientVampire.localIsVampire()) return false
        // LOW_BLOOD turns hearing on even when it is toggled off. A non-vampire never hears.
        return enabled || Vampirism.hasState(player, VampireStates.LOW_BLOOD)
    }

    /** The effective heard range: the vampire level's cap ([VampireStats.hearingRange]),
     *  narrowed by the user's own setting (0 = always the full capability). */
    fun range(): Int {
        val max = VampireStats.hearingRange(ClientVampire.level)
        val chosen = ClientVampire.settings.hearingRange
        // With a cap of 32: setting 0 or below gives 32, 48 gives 32, and 16 gives 16.
        return if (chosen <= 0) max else chosen.coerceAtMost(max)
    }

    // ---- Rendering ----

    /** Alive, not spectating and not bloodless; players always have a heartbeat. */
    private fun hasHeartbeat(entity: class_1309): Boolean {
        if (!entity.method_5805() || entity.method_7325()) return false
        // This type always beats and is checked before the bloodless test.
        if (entity.method_5864() == class_1299.field_6046) return true
        if (Blood.isBloodless(entity)) return false
        // Vampire players are silent even though they are players.
        if (entity is class_1657 && Vampirism.isVampire(entity)) return false
        return true
    }

    /** Beats per minute: bulk slows the beat, players and villagers sit at 72; hurt or
     *  fed-on prey pounds, prey close to the vampire quickens, and the less blood an
     *  entity has left, the faster it beats. */
    private fun bpm(entity: class_1309, vampire: class_1657): Float {
        // Bulk slows the beat.
        val bulk = entity.method_17681() * entity.method_17681() * entity.method_17682()
        // A 0.6 × 1.8 body has bulk 0.648, so about 78.7 bpm. A 1.4 × 1.4 body comes to about 31,
        // which is raised to 45.
        var bpm = (150f / (1f + bulk * 1.4f)).coerceIn(45f, 160f)
        if (entity is class_1657) {
            bpm = 72f
        } else {
            // villagers beat like players
            val id = entity.method_5864().method_5882()
            // Substring match, so any type id containing "villager" counts.
            if ("villager" in id) bpm = 72f
        }
        // hurt or being fed on pounds; merely close by quickens
        if (entity.field_6235 > 0 || entity.method_5628() in FeedAnimations.byVictim) bpm *= 1.7f
        else if (entity.method_5739(vampire) < 4f) bpm *= 1.25f
        // less blood left, faster beat
        val blood = ClientVampire.bloodFraction(entity.method_5628())
        // Full blood multiplies by 1 and none by 1.6. The earlier clamp no longer applies: 72 ×
        // 1.7 × 1.6 is about 196 bpm.
        bpm *= 1f + (1f - blood) * 0.6f
        return bpm
    }

    /** Beat phase in [0,1), with a per-entity offset so a crowd doesn't thump in unison. */
    private fun phase(entity: class_1309, bpm: Float, seconds: Double): Double {
        // For example, id 3 gives 1.854 % 1 = 0.854. Negative ids give a negative offset.
        val idOffset = ((entity.method_5628() * 0.618) % 1.0)
        val beat = seconds * bpm / 60.0 + idOffset
        // Subtracting floor rather than using % keeps the phase in [0,1) even when beat is
        // negative.
        return beat - floor(beat)
    }

    /** A lub-dub heartbeat curve for the beat phase, clamped to at most 1. */
    private fun pulse(p: Double): Float {
        // Lub peaks at 1 at phase 0.05 and dub at 0.6 at 0.27. Their tails overlap slightly, so
        // the sum can pass 1, hence the clamp.
        val lub = exp(-((p - 0.05) * 14).let { it * it })
        val dub = 0.6 * exp(-((p - 0.27) * 14).let { it * it })
        return (lub + dub).toFloat().coerceAtMost(1f)
    }

    /**
     * World ticks plus the partial tick, divided by 20 ticks per second. Without a level only the
     * partial tick counts.
     */
    private fun seconds(mc: class_310): Double =
        ((mc.field_1687?.method_8510() ?: 0L) + mc.method_1488()) / 20.0

    // Captured from the world-render pass so projection matches the scene exactly.
    private val projection = Matrix4f()
    private val view = Matrix4f()
    private var camera: class_243 = class_243.field_1353
    private var haveCamera = false

    fun captureCamera(context: WorldRenderContext) {
        val cam = context.camera()
        projection.set(context.projectionMatrix())
        // Rotation only; translation is handled by subtracting the camera position from each
        // point.
        view.identity()
            .rotate(class_7833.field_40714.rotationDegrees(cam.method_19329()))
            .rotate(class_7833.field_40716.rotationDegrees(cam.method_19330() + 180f))
        camera = cam.method_19326()
        haveCamera = true
    }

    /** Pin a pixel heart over each heart within range, pulsing in time with its beat;
     *  nearer hearts are brighter and close ones get a faint red halo. */
    fun render(graphics: class_332) {
        val mc = class_310.method_1551()
        if (!haveCamera) return
        if (!isActive(mc)) return
        val player = mc.field_1724 ?: return
        val level = mc.field_1687 ?: return
        val range = range().toDouble()

        val seconds = seconds(mc)
        val partialTick = mc.method_1488()
        val screenW = graphics.method_51421()
        val screenH = graphics.method_51443()
        val clip = Vector4f()

        val opacity = ClientVampire.settings.heartOpacity / 100f
        if (opacity <= 0f) return

        RenderSystem.enableBlend()
        for (entity in level.method_18112()) {
            if (entity !is class_1309 || entity === player) continue
            if (!hasHeartbeat(entity)) continue
            val distance = entity.method_5739(player)
            if (distance > range) continue
            // Beat at the heart, lower on the body while sleeping.
            val perch = if (entity.method_6113()) 0.2 else 0.62
            val point = entity.method_30950(partialTick).method_1031(0.0, entity.method_17682() * perch, 0.0)
            clip.set(
                (point.field_1352 - camera.field_1352).toFloat(),
                (point.field_1351 - camera.field_1351).toFloat(),
                (point.field_1350 - camera.field_1350).toFloat(),
                1f,
            )
            view.transform(clip)
            projection.transform(clip)
            // Also avoids dividing by a near-zero w below.
            if (clip.w <= 0.05f) continue // behind you

            // NDC −1..1 maps to 0..screenW; y is flipped because screen y grows downward.
            val sx = (clip.x / clip.w * 0.5f + 0.5f) * screenW
            val sy = (0.5f - clip.y / clip.w * 0.5f) * screenH
            val beat = pulse(phase(entity, bpm(entity, player), seconds))
            // On-screen size follows perspective and swells with the beat; taller bodies
            // get somewhat larger hearts, capped at two blocks of height.
            val height = entity.method_17682().coerceAtMost(2f)
            val heightScale = 0.6f + 0.4f * height / 2f
            val worldSize = (0.55f + 0.2f * beat) * heightScale
            // m11 is the projection's vertical scale, so size × m11 / w is the NDC height, and
            // half of screenH turns that into pixels. The minimum grows from 7 to 10 with the
            // beat.
            val px = (worldSize * projection.m11() / clip.w * screenH / 2f).coerceIn(7f + 3f * beat, 64f)

            // Example fade at opacity 1: 1.0 at distance 0, 0.12 at the edge of range.
            val nearness = (1.0 - distance / range).toFloat().coerceIn(0f, 1f)
            val fade = (0.12f + 0.88f * nearness * nearness) * opacity
            val texture = heartTexture(entity)

            val pose = graphics.method_51448()
            // Close hearts get a faint red halo.
            if (nearness > 0.45f) {
                val glow = px * (1.35f + 0.25f * beat)
                // Halo alpha rises from 0 at nearness 0.45 to 0.35 at nearness 1, and is halved
                // between beats.
                RenderSystem.setShaderColor(1f, 0.55f, 0.55f, ((nearness - 0.45f) / 0.55f) * 0.35f * (0.5f + 0.5f * beat) * opacity)
                pose.method_22903()
                pose.method_46416(sx - glow / 2f, sy - glow / 2f, 0f)
                // The 32-pixel texture is scaled to glow pixels; the heart below is scaled the
                // same way to px.
                pose.method_22905(glow / 32f, glow / 32f, 1f)
                graphics.method_25290(texture, 0, 0, 0f, 0f, 32, 32, 32, 32)
                pose.method_22909()
            }
            // The heart itself: brightest on the beat, a faint ghost between beats.
            val alpha = ((0.45f + 0.55f * beat) * fade).coerceIn(0f, 1f)
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha)
            pose.method_22903()
            pose.method_46416(sx - px / 2f, sy - px / 2f, 0f)
            pose.method_22905(px / 32f, px / 32f, 1f)
            graphics.method_25290(texture, 0, 0, 0f, 0f, 32, 32, 32, 32)
            pose.method_22909()
        }
        // Restored so later GUI draws are not tinted or faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        RenderSystem.disableBlend()
    }

    // ---- Sound ----

    /** Play a heartbeat for each listened-to heart that beat this tick. */
    fun tick(mc: class_310) {
        if (!isActive(mc)) {
            // Cleared so that when hearing resumes, each heart waits for a fresh beat instead of
            // sounding a stale one.
            lastBeat.clear()
            return
        }
        val player = mc.field_1724 ?: return
        val level = mc.field_1687 ?: return
        val range = range().toDouble()

        val eye = player.method_33571()
        val gaze = player.method_5720()
        val seconds = level.method_8510() / 20.0
        val box = player.method_5829().method_1014(range)
        // The box only prefilters; the exact distance is checked on the next lines.
        val candidates = level.method_8390(class_1309::class.java, box) { it !== player && hasHeartbeat(it) }
            .map { it to it.method_19538().method_1031(0.0, it.method_17682() * 0.6, 0.0).method_1020(eye) }
            .filter { (_, to) -> to.method_1033() <= range && gaze.method_1026(to.method_1029()) >= LISTEN_CONE }
            .sortedByDescending { (_, to) -> gaze.method_1026(to.method_1029()) }
            .take(MAX_LISTENED)

        val heard = HashSet<Int>()
        for ((entity, to) in candidates) {
            heard += entity.method_5628()
            val bpm = bpm(entity, player)
            // Same formula as phase, but the integer part is the beat index. Several skipped beats
            // still play one sound.
            val beat = (seconds * bpm / 60.0 + ((entity.method_5628() * 0.618) % 1.0)).toLong()
            val last = lastBeat.put(entity.method_5628(), beat)
            // Sound only when the beat index advanced; a newly heard heart waits for its next beat.
            if (last == null || beat == last) continue
            // Volume before the user setting: 0.55 at the listener, 0.275 at half range, and never
            // below 0.12.
            val falloff = (0.55f * (1f - (to.method_1033() / range).toFloat())).coerceIn(0.12f, 0.55f)
            val volume = falloff * ClientVampire.settings.heartbeatVolume / 100f
            if (volume <= 0.005f) continue
            // faster hearts sound higher
            val pitch = (0.8f + (bpm - 60f) / 200f).coerceIn(0.7f, 1.5f)
            mc.method_1483().method_4873(class_1109.method_4757(ModSounds.HEARTBEAT, pitch, volume))
        }
        // Hearts that left the cone are forgotten, so on return they wait for a new beat.
        lastBeat.keys.retainAll(heard)
    }

    fun reset() {
        enabled = false
        lastBeat.clear()
    }
}
