package name.modid.vampire

import name.modid.TvdVampires
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_124
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1646
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3989
import net.minecraft.class_6862
import net.minecraft.class_7924
import net.minecraft.server.MinecraftServer

/**
 * Blood quality of vampire players: moved up or down by what they drink, drained slowly over time,
 * and mapped onto a [QualityRank].
 */
object BloodQuality {

    const val START = 50f

    /** Upper bound for [set]. */
    const val MAX = 150

    /** Mortal blood stops raising quality here. */
    const val MORTAL_CAP = 100f

    /** Another vampire's blood stops raising quality here. */
    const val VAMPIRE_CAP = 120f

    /** A vampire player's blood stops raising quality here. */
    const val VAMPIRE_PLAYER_CAP = 150f

    /**
     * Where a drink came from, for [onDrink]: how much each point changes quality, and the level
     * past which it no longer raises it.
     */
    enum class Source(val perPoint: Float, val cap: Float) {
        VILLAGER(0.1f, MORTAL_CAP),
        PLAYER(1f, MORTAL_CAP),
        VAMPIRE_PLAYER(1f, VAMPIRE_PLAYER_CAP),
        VAMPIRE(0.2f, VAMPIRE_CAP),
        /** Lowers quality. */
        ROTTEN(-0.2f, 0f),
        /** Leaves quality unchanged. */
        NONE(0f, 0f),
    }

    /** Entity types whose blood counts as a vampire's. */
    val VAMPIRES: class_6862<class_1299<*>> =
        class_6862.method_40092(class_7924.field_41266, TvdVampires.id("vampires"))

    /** What drinking from [entity] counts as. */
    fun sourceOf(entity: class_1309): Source = when {
        // Players are checked first, so a player never counts as VAMPIRE even if its type carries
        // the tag; the tag is checked before the villager types.
        entity is class_1657 -> if (Vampirism.isVampire(entity)) Source.VAMPIRE_PLAYER else Source.PLAYER
        entity.method_5864().method_20210(VAMPIRES) -> Source.VAMPIRE
        entity is class_1646 || entity is class_3989 -> Source.VILLAGER
        else -> when (Blood.colour(entity)) {
            Blood.ROTTEN_BLOOD -> Source.ROTTEN
            else -> Source.NONE
        }
    }

    @JvmStatic
    fun rank(player: class_1657): QualityRank = QualityRank.of(Vampirism.data(player).bloodQuality)

    /** [rank]'s multiplier. */
    @JvmStatic
    fun multiplier(player: class_1657): Double = rank(player).multiplier

    fun register() {
        ServerTickEvents.END_SERVER_TICK.register { server -> tick(server) }
    }

    /**
     * Applies a drink of [amount] from [source] to a vampire. Raising stops at the source's cap,
     * lowering stops at zero.
     */
    fun onDrink(vampire: class_3222, source: Source, amount: Float) {
        // Sources with no effect and non-positive amounts return before changed, so nothing is
        // synced.
        if (!Vampirism.isVampire(vampire) || source.perPoint == 0f || amount <= 0f) return
        val data = Vampirism.data(vampire)
        val before = data.bloodQuality
        val delta = source.perPoint * amount
        // Villager blood, 10 points at 0.1, gives delta 1.0: 99.5 becomes 100, capped at
        // MORTAL_CAP.
        data.bloodQuality = if (delta > 0f) {
            // Nourishing blood never pulls a level down: topped up above what it can carry, it
            // changes nothing rather than costing what was already there.
            if (before >= source.cap) before else (before + delta).coerceAtMost(source.cap)
        } else {
            (before + delta).coerceAtLeast(0f)
        }
        changed(vampire, before)
    }

    /**
     * Sets quality directly, clamped to 0..[MAX], and restarts the drain timer.
     */
    fun set(vampire: class_3222, quality: Float) {
        val data = Vampirism.data(vampire)
        val before = data.bloodQuality
        data.bloodQuality = quality.coerceIn(0f, MAX.toFloat())
        // The new value gets a full interval before its first drain.
        data.qualityDrainTicks = 0
        changed(vampire, before)
    }

    /**
     * Every vampire not in spectator mode loses one point per the current rank's drain seconds.
     * Nothing drains at zero.
     */
    private fun tick(server: MinecraftServer) {
        for (player in server.method_3760().method_14571()) {
            if (!Vampirism.isVampire(player) || player.method_7325()) continue
            val data = Vampirism.data(player)
            // The counter is held at zero here, so quality that rises again waits a full interval
            // before draining.
            if (data.bloodQuality <= 0f) {
                data.qualityDrainTicks = 0
                continue
            }
            // Drain time is counted in ticks at 20 per second: a drainSeconds of 30 drains one
            // point every 600 ticks.
            data.qualityDrainTicks++
            if (data.qualityDrainTicks < rank(player).drainSeconds * 20) continue
            data.qualityDrainTicks = 0
            val before = data.bloodQuality
            // A fractional remainder such as 0.4 drops to 0, not below it.
            data.bloodQuality = (before - 1f).coerceAtLeast(0f)
            changed(player, before)
        }
    }

    /**
     * On a rank change: announces a secret rank once, shows whether the rank went up or down, and
     * refreshes stats. Syncs whenever the whole-number quality or the rank changed.
     */
    private fun changed(player: class_3222, before: Float) {
        val data = Vampirism.data(player)
        val was = QualityRank.of(before)
        val now = QualityRank.of(data.bloodQuality)
        if (now != was) {
            // Each secret rank has its own bit, so its message is sent only the first time it is
            // reached.
            if (now.secret && data.secretRanks and now.secretBit == 0) {
                data.secretRanks = data.secretRanks or now.secretBit
                player.method_43496(
                    class_2561.method_43471("message.tvd-vampires.quality_secret.${now.key}")
                        .method_27695(class_124.field_1079, class_124.field_1056)
                )
            }
            val key = if (now.ordinal > was.ordinal) "message.tvd-vampires.quality_up" else "message.tvd-vampires.quality_down"
            player.method_7353(
                class_2561.method_43469(key, class_2561.method_43471("screen.tvd-vampires.quality.${now.key}")), true
            )
            Vampirism.refreshStats(player)
        }
        // Small drinks, like villager blood at 0.1 per point, often move quality without crossing
        // a whole number; syncing only then (or on a rank change) skips most updates. For example,
        // 49.8 to 50.1 syncs, 50.1 to 50.6 does not.
        if (kotlin.math.floor(before) != kotlin.math.floor(data.bloodQuality) || now != was) {
            Vampirism.sync(player)
        }
    }
}
