package name.modid.client

import kotlin.jvm.JvmStatic

import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_5134
import net.minecraft.class_742

/**
 * Keeps a vampire's field of view steady: the vampire speed bonus does not widen it, and nothing
 * widens it past the sprinting FOV.
 */
@Environment(EnvType.CLIENT)
object VampireFov {
    /** The vanilla FOV modifier of a sprinting player. */
    private const val MAX_FOV = 1.15f

    /** Factor that takes the vampire speed modifier back out of the movement speed. */
    @JvmStatic
    fun speedFactor(player: class_742): Double {
        val bonus = player.method_5996(class_5134.field_23719)
            ?.method_6199(Vampirism.SPEED_MODIFIER_ID)?.method_6186() ?: return 1.0
        return 1.0 / (1.0 + bonus)
    }

    @JvmStatic
    fun cap(player: class_742, fov: Float): Float =
        if (Vampirism.isVampire(player)) fov.coerceAtMost(MAX_FOV) else fov
}
