package name.modid.vampire

import kotlin.jvm.JvmStatic

import name.modid.mixin.MobAccessor
import name.modid.mixin.ParrotAccessor

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.minecraft.class_1269
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1321
import net.minecraft.class_1338
import net.minecraft.class_1400
import net.minecraft.class_1439
import net.minecraft.class_1451
import net.minecraft.class_1453
import net.minecraft.class_1493
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_3417
import net.minecraft.class_3701

/**
 * Fabric hooks that keep animals away from vampires and set iron golems on young ones.
 */
object VampireMobs {

    /** Distance within which frightened animals flee from a vampire. */
    private const val FEAR_DISTANCE = 8f

    /** Vampire age in days from which iron golems no longer attack. */
    const val GOLEM_IGNORES_AGE = 50

    /** True for a vampire player that is not in creative mode. */
    @JvmStatic
    fun repels(entity: class_1297?): Boolean = entity is class_1657 &&
        !entity.method_7337() &&
        Vampirism.isVampire(entity)

    /**
     * True when offering [stack] to [animal] would tame or feed it:
     * an untamed wolf, cat or parrot offered its taming item, or an ocelot offered its food.
     */
    private fun isTamingOffer(animal: class_1297, stack: class_1799): Boolean = when (animal) {
        is class_1493 -> !animal.method_6181() && stack.method_31574(class_1802.field_8606)

        is class_1451 -> !animal.method_6181() && animal.method_6481(stack)

        is class_1453 -> !animal.method_6181() && stack.method_7909() in ParrotAccessor.`tvd$getTameFood`()

        is class_3701 -> animal.method_6481(stack)

        else -> false
    }

    /**
     * Registers the callbacks. Each call adds another set of listeners.
     */
    fun register() {
        // Animals refuse taming and feeding offers from vampires.
        UseEntityCallback.EVENT.register { player, world, hand, entity, _ ->
            val stack = player.method_5998(hand)
            // The callback leaves alone anyone who is not a repelling vampire, and any offer that
            // would not tame or feed.
            if (!repels(player) || !isTamingOffer(entity, stack)) {
                return@register class_1269.field_5811
            }
            // The message and method_5966 run only when field_9236 is false. The refusal result is
            // returned either way.
            if (!world.field_9236) {
                player.method_7353(
                    class_2561.method_43469("message.tvd-vampires.animal_refuses", entity.method_5476()), true
                )
                if (entity is class_1308) entity.method_5966()
            }
            class_1269.field_5814
        }

        // Wolves and cats flee from vampires; iron golems attack young vampires.
        ServerEntityEvents.ENTITY_LOAD.register { entity, _ ->
            when (entity) {
                is class_1493 ->
                    (entity as MobAccessor).`tvd$getGoalSelector`()
                        .method_6277(1, FearGoal(entity))

                is class_1451 ->
                    (entity as MobAccessor).`tvd$getGoalSelector`()
                        .method_6277(1, FearGoal(entity))

                is class_1439 ->
                    (entity as MobAccessor).`tvd$getTargetSelector`()
                        .method_6277(3, class_1400<class_1657>(entity, class_1657::class.java, 10, true, false) {
                            isYoungVampire(it)
                        })

                else -> Unit
            }
        }
    }

    /**
     * Golems never pick players for whom method_7325 holds, creative players, or vampires aged
     * GOLEM_IGNORES_AGE days or more.
     */
    private fun isYoungVampire(entity: class_1309): Boolean = entity is class_1657 &&
        !entity.method_7325() && !entity.method_7337() && Vampirism.isVampire(entity) &&
        VampireAge.days(entity) < GOLEM_IGNORES_AGE

    /**
     * Makes a wolf or cat flee from vampires other than its owner,
     * whimpering every now and then.
     */
    private class FearGoal(private val animal: class_1321) :
        class_1338<class_1657>(
            animal,
            class_1657::class.java,
            FEAR_DISTANCE,
            1.1,
            1.45,
            { it is class_1657 && Vampirism.isVampire(it) && !it.method_7325() && !animal.method_6171(it) }
        ) {

        // Ticks left until the next whimper. Its starting value is never used, because start()
        // calls whimper, which resets it.
        private var nextWhimper = 0

        // The animal whimpers as soon as the flight begins.
        override fun method_6269() {
            super.method_6269()
            whimper()
        }

        override fun method_6268() {
            super.method_6268()
            // Counts down once per running tick and whimpers when it reaches zero.
            if (--nextWhimper <= 0) whimper()
        }

        private fun whimper() {
            // The next whimper comes 30 ticks later plus a random extra from method_43048(30).
            // Wolves and cats get different sounds.
            nextWhimper = 30 + animal.method_6051().method_43048(30)
            animal.method_5783(
                if (animal is class_1493) class_3417.field_14807 else class_3417.field_16438,
                0.9f, 1.1f + animal.method_6051().method_43057() * 0.2f
            )
        }
    }
}
