/*
 * Handles drinking the blood bottle, from the first click to the finished drink. method_7836 runs
 * when use begins. It refuses vampires and players who are knocked out or transitioning; anyone
 * else is passed to class_5328.method_29282 to start the use. When the 32-tick use finishes,
 * method_7861 records the drink for server players and starts turning only for a server player who
 * is not yet a vampire and not mid-transition. It then takes one bottle and returns an empty one.
 * method_7851 adds a line naming the sire, if the stack has one, and always adds a hint line.
 */
package name.modid.item

import name.modid.vampire.VampireStates
import name.modid.vampire.VampireTurning
import name.modid.vampire.Vampirism

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_174
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1836
import net.minecraft.class_1839
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3468
import net.minecraft.class_5328
import net.minecraft.class_5712

/**
 * A drinkable bottle of blood. A human who drinks it starts turning into a vampire;
 * the empty bottle is given back.
 */

class BloodBottleItem(properties : class_1792.class_1793) : class_1792(properties) {

    override fun method_7853(stack: class_1799) = class_1839.field_8946

    override fun method_7881(stack: class_1799) = 32

    /**
     * A vampire, or one whose turning is already in progress, will not drink
     * it again — the gesture is rejected at the source.
     */
    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {

        // refusal holds a translation key suffix, or null to allow drinking. Vampirism is tested
        // first, so a vampire who is also transitioning gets already_vampire.
        val refusal =
            when {
                Vampirism.isVampire(player)        -> "already_vampire"
                Vampirism.hasState(player, VampireStates.KNOCKED_OUT or VampireStates.TRANSITIONING) -> "already_transitioning"
                else -> null
            }

        return when (refusal) {

            null -> class_5328.method_29282(level, player, hand)

            else -> {

                //  Only the player should see
                if (!level.field_9236)
                    player.method_7353(class_2561.method_43471("message.tvd-vampires." + refusal), true)

                // Failing with the held stack means the use never starts, so method_7861 is never
                // reached for a refused drinker.
                class_1271.method_22431(player.method_5998(hand))
            }
        }
    }

    override fun method_7861(stack: class_1799, level: class_1937, entity: class_1309): class_1799 {

        if (entity is class_3222) {

            class_174.field_1198.method_8821(entity, stack)
            entity.method_7259(class_3468.field_15372.method_14956(this))
        }

        // The state is checked again when the drink finishes, because it can change during the
        // 32-tick use. A transition value of 0 counts as not yet turning.
        if (entity is class_3222 && !Vampirism.isVampire(entity) && Vampirism.data(entity).transition == 0)

            VampireTurning.drinkBottle(entity, stack)

        entity.method_32876(class_5712.field_28734)

        // Players whose ability flag field_7477 is set keep the whole stack and get no empty
        // bottle.
        if (entity !is class_1657 || !entity.method_31549().field_7477) {

            stack.method_7934(1)

            // A last bottle becomes the empty bottle as the result. From a stack of 3, the stack
            // drops to 2 and the empty bottle goes into the inventory instead.
            if (stack.method_7960())
                return class_1799(class_1802.field_8469)

            else if (entity is class_1657)
                entity.method_31548().method_7394(class_1799(class_1802.field_8469))
        }

        return stack
    }

    override fun method_7851(stack :class_1799, level :class_1937?, tooltip :MutableList<class_2561>, flag :class_1836) {

        // With no tag or no Sire key the name is empty, and the sire line is skipped.
        val sire = stack.method_7969()?.method_10558("Sire") ?: ""

        if (sire.isNotEmpty())
            tooltip.add(class_2561.method_43469(
                "item.tvd-vampires.blood_bottle.of", sire).method_27692(class_124.field_1079))

        tooltip.add(class_2561.method_43471("item.tvd-vampires.blood_bottle.hint")
            .method_27695(class_124.field_1080, class_124.field_1056))
    }
}
