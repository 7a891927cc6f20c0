package name.modid.client

import kotlin.jvm.JvmStatic

import name.modid.client.mixin.ChannelAccessor

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1113
import net.minecraft.class_310
import net.minecraft.class_4224

import org.lwjgl.openal.AL10

/**
 * Muffles the sounds of creatures compelled to stop breathing: while the server keeps
 * reporting a creature as suffocating (once a second), sounds played where it stands come
 * out at a fraction of their volume.
 */
@Environment(EnvType.CLIENT)
object SoundMuffling {
    /** A creature no longer reported for this many ticks breathes again. */
    private const val REPORT_TICKS = 30
    /** Squared distance from the creature's feet within which a sound is its own. */
    private const val REACH_SQ = 2.25
    private const val MUFFLED_GAIN = 0.3f

    /** Entity id of each suffocating creature -> tick of its last report. */
    private val suffocating = HashMap<Int, Int>()
    private var ticks = 0

    fun onSuffocating(entityId: Int) {
        suffocating[entityId] = ticks
    }

    fun tick(client: class_310) {
        ticks++
        val world = client.field_1687
        suffocating.entries.removeIf { ticks - it.value > REPORT_TICKS || world?.method_8469(it.key) == null }
    }

    fun clear() = suffocating.clear()

    /** Whether [sound] is played by a suffocating creature. */
    @JvmStatic
    fun muffles(sound: class_1113): Boolean {
        if (suffocating.isEmpty() || sound.method_4787()) return false
        val world = class_310.method_1551().field_1687 ?: return false
        return suffocating.keys.any { id ->
            val entity = world.method_8469(id) ?: return@any false
            val dx = entity.method_23317() - sound.method_4784()
            val dy = entity.method_23318() - sound.method_4779()
            val dz = entity.method_23321() - sound.method_4778()
            dx * dx + dy * dy + dz * dz < REACH_SQ
        }
    }

    /** Channel setup for a muffled sound, run after the vanilla one: lowers the source's gain. */
    @JvmStatic
    fun muffle(source: class_4224) {
        val id = (source as ChannelAccessor).`tvd$getSource`()
        AL10.alSourcef(id, AL10.AL_GAIN, AL10.alGetSourcef(id, AL10.AL_GAIN) * MUFFLED_GAIN)
    }
}
