/*
 * Swaps the mod's own sounds for layered vanilla events whenever the classic sound style is
 * selected in ClientVampire.settings. swap takes each outgoing sound, finds its id in the CLASSIC
 * table and queues one new sound per listed Part on the client sound manager. Each new sound uses
 * the original's volume and pitch scaled by that Part's factors. swap then returns true so its
 * caller drops the original. wind and preview are small helpers that pick or play a single event.
 */
package name.modid.client

import kotlin.jvm.JvmStatic
import name.modid.TvdVampires
import name.modid.client.mixin.AbstractSoundInstanceAccessor
import name.modid.vampire.ModSounds
import name.modid.vampire.VampireSettings
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_1113
import net.minecraft.class_1117
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414
import net.minecraft.class_3417
import net.minecraft.class_5819

@Environment(EnvType.CLIENT)
object ClientSounds {
    /**
     * One layer of a replacement: the event to play, plus multipliers applied to the original
     * sound's volume and pitch.
     */
    private class Part(val event: class_3414, val volume: Float, val pitch: Float)

    private fun part(event: class_3414, volume: Float, pitch: Float) = Part(event, volume, pitch)

    // Vanilla sounds layered in place of each mod sound when the classic sound style is selected
    private val CLASSIC: Map<class_2960, List<Part>> = mapOf<class_3414, List<Part>>(
        ModSounds.HEARTBEAT to listOf(part(class_3417.field_38068, 1.0f, 1.0f)),
        ModSounds.VAMPIRE_RUSH to listOf(part(class_3417.field_15238, 0.75f, 1.75f),
            part(class_3417.field_14706, 0.6f, 0.55f)),
        ModSounds.BITE to listOf(part(class_3417.field_14999, 0.8f, 0.6f)),
        ModSounds.WRIST_BITE to listOf(part(class_3417.field_17614, 0.8f, 0.7f)),
        ModSounds.SHOVE to listOf(part(class_3417.field_14999, 1.0f, 0.8f)),
        ModSounds.HEART_PIERCE to listOf(part(class_3417.field_15016, 0.85f, 0.6f),
            part(class_3417.field_15194, 1.0f, 0.5f)),
        ModSounds.HEART_TEAR to listOf(part(class_3417.field_14788, 1.0f, 0.4f),
            part(class_3417.field_15115, 0.85f, 0.5f)),
        ModSounds.RIB_RIP to listOf(part(class_3417.field_14788, 1.0f, 0.4f),
            part(class_3417.field_15115, 0.85f, 0.5f)),
        ModSounds.NECK_SNAP to listOf(part(class_3417.field_15069, 1.0f, 0.5f),
            part(class_3417.field_15075, 1.0f, 0.4f),
            part(class_3417.field_15109, 0.85f, 0.5f)),
        ModSounds.STAKE_HIT to listOf(part(class_3417.field_15213, 1.0f, 0.6f),
            part(class_3417.field_15115, 0.85f, 0.7f)),
        ModSounds.STAKE_PULL to listOf(part(class_3417.field_14698, 1.0f, 0.5f)),
        ModSounds.COMPEL to listOf(part(class_3417.field_14738, 0.6f, 1.6f)),
        ModSounds.TURNED to listOf(part(class_3417.field_15203, 0.6f, 1.4f)),
        ModSounds.TRANSITION_RISE to listOf(part(class_3417.field_14905, 0.6f, 0.6f)),
        ModSounds.ARROW_CATCH to listOf(part(class_3417.field_14581, 1.0f, 1.6f)),
        ModSounds.ARROW_THROW to listOf(part(class_3417.field_14706, 0.8f, 1.4f)),
        ModSounds.ARROW_BLOCK to listOf(part(class_3417.field_15150, 0.8f, 1.5f)),
        ModSounds.LEVEL_UP to listOf(part(class_3417.field_14709, 0.8f, 0.5f)),
        ModSounds.RING_OFF to listOf(part(class_3417.field_15191, 0.9f, 1.6f)),
        ModSounds.RIB_SHATTER to listOf(part(class_3417.field_15075, 1.0f, 0.8f)),
        ModSounds.IRON_SHATTER to listOf(part(class_3417.field_15075, 1.0f, 0.8f)),
        ModSounds.SUN_BURN to emptyList(),
        ModSounds.BLOODTHIRST to emptyList(),
        ModSounds.DESICCATE to emptyList(),
        ModSounds.KNOCKOUT to emptyList(),
        ModSounds.WAKE to emptyList(),
    ).mapKeys { it.key.method_14833() }

    /**
     * Reads the settings on every call, so a change to soundStyle affects the very next sound with
     * no cached state.
     */
    fun classic(): Boolean = ClientVampire.settings.soundStyle == VampireSettings.SOUNDS_CLASSIC

    fun wind(): class_3414 = if (classic()) ModSounds.VAMPIRE_WIND_CLASSIC else ModSounds.VAMPIRE_WIND

    // Plays the classic replacements instead of the given sound; returns true if the original should be suppressed
    @JvmStatic
    fun swap(sound: class_1113): Boolean {
        val id = sound.method_4775()
        // Returning false here lets the original play: the id's method_12836 must equal MOD_ID,
        // class_1117 instances are never swapped, and nothing is swapped outside classic style.
        if (id.method_12836() != TvdVampires.MOD_ID || sound is class_1117 || !classic()) return false
        // A mod sound with no table entry plays unchanged. Entries with an empty list, such as
        // SUN_BURN, are found, play nothing and still return true, so they go silent in classic
        // mode.
        val parts = CLASSIC[id] ?: return false
        // Without the accessor interface the base volume and pitch can't be read, so the original
        // is kept.
        val accessor = sound as? AbstractSoundInstanceAccessor ?: return false
        // Worked example: VAMPIRE_RUSH at base volume 1.0 and pitch 1.0 yields two layers, at
        // 0.75/1.75 and 0.6/0.55.
        val baseVolume = accessor.`tvd$getVolume`()
        val basePitch = accessor.`tvd$getPitch`()
        val soundManager = class_310.method_1551().method_1483()
        for (part in parts) {
            // When method_4787 is true, the layer is built from the event's id with the three
            // doubles fixed at 0.0. Otherwise it copies the original's method_4784, method_4779
            // and method_4778 values.
            val replacement: class_1113 = if (sound.method_4787()) {
                class_1109(part.event.method_14833(), sound.method_4774(), baseVolume * part.volume,
                    basePitch * part.pitch, class_5819.method_43047(), false, 0,
                    class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true)
            } else {
                class_1109(part.event, sound.method_4774(), baseVolume * part.volume, basePitch * part.pitch,
                    class_5819.method_43047(), sound.method_4784(), sound.method_4779(), sound.method_4778())
            }
            // Layers are queued in list order within this one call.
            soundManager.method_4873(replacement)
        }
        // Reports suppression even when the part list was empty.
        return true
    }

    fun preview() {
        // Plays BITE at fixed factors 1.0 and 0.8.
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(ModSounds.BITE, 1.0f, 0.8f))
    }
}
