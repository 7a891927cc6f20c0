package name.modid.vampire

import kotlin.jvm.JvmStatic
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.minecraft.class_124
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_2561

/** Keeps vampires from eating mortal food. */
object VampireFood {

    fun register() {
        UseItemCallback.EVENT.register { player, level, hand ->
            val stack = player.method_5998(hand)
            if (stack.method_19267() && Vampirism.isVampire(player) && !isTrickster(player)) {
                if (!level.field_9236) {
                    player.method_7353(
                        class_2561.method_43471("message.tvd-vampires.mortal_food").method_27692(class_124.field_1080),
                        true
                    )
                }
                class_1271.method_22431(stack)
            } else {
                class_1271.method_22430(stack)
            }
        }
    }

    /** Trickster-tier vampires may still use food items. */
    @JvmStatic
    fun isTrickster(player: class_1657) = VampireAge.tier(player).trickster

    /**
     * Returns true for non-vampires; for vampires returns false, and on the server
     * shows them the feedback message.
     */
    @JvmStatic
    fun onMortalFood(player: class_1657): Boolean {
        if (!Vampirism.isVampire(player)) return true
        if (player.method_37908().field_9236) return false
        player.method_7353(
            class_2561.method_43471("message.tvd-vampires.fake_meal"),
            true
        )
        return false
    }
}
