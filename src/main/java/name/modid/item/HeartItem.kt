/*
 * Creates and consumes heart item stacks whose tag stores a blood amount, the game time it was
 * ripped at, a serialized "from" text and a source name. Freshness falls linearly from 1 to 0 over
 * SPOIL_TICKS after that time, and currentBlood scales the stored blood by it, so eating and the
 * tooltip read the same decayed value. Using the item starts eating only for a vampire, and
 * finishing it turns the decayed blood into food, blood, quality and XP.
 */
package name.modid.item

import kotlin.math.roundToInt

import name.modid.vampire.Blood
import name.modid.vampire.BloodQuality
import name.modid.vampire.Vampirism

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1839
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_5328

/**
 * A ripped-out heart whose blood drains away over time.
 * A vampire can eat it to gain food, blood and XP.
 */
class HeartItem(properties: class_1792.class_1793) : class_1792(properties) {
    companion object {
        private const val BLOOD = "Blood"
        private const val RIPPED_AT = "RippedAt"
        private const val FROM = "From"
        private const val SOURCE = "Quality"

        // after this many ticks a freshly ripped heart has lost all of its blood
        const val SPOIL_TICKS = 48_000L


        /**
         * Writes all four tag keys that source, freshness, currentBlood and the tooltip later read
         * back.
         */
        fun create(item: class_1792, blood: Float, gameTime: Long, from: class_2561,
                   source: BloodQuality.Source): class_1799 = class_1799(item).apply {
            val tag = method_7948()
            tag.method_10548(BLOOD, blood)
            tag.method_10544(RIPPED_AT, gameTime)
            tag.method_10582(FROM, class_2561.class_2562.method_10867(from))
            tag.method_10582(SOURCE, source.name)
        }

        fun source(stack: class_1799): BloodQuality.Source {
            val name = stack.method_7969()?.method_10558(SOURCE) ?: ""
            // If no entry's name matches the stored name, the item type decides: a ROTTEN_HEART
            // stack counts as ROTTEN and anything else as NONE.
            return BloodQuality.Source.entries.firstOrNull { it.name == name }
                ?: if (stack.method_31574(ModItems.ROTTEN_HEART)) BloodQuality.Source.ROTTEN
                else BloodQuality.Source.NONE
        }

        /** 1 = freshly ripped, 0 = fully spoiled. */
        fun freshness(stack: class_1799, gameTime: Long): Float {
            val tag = stack.method_7969() ?: return 0f
            // Clamping at zero keeps a ripped-at time later than now from pushing freshness above
            // 1; for example, an age of 12,000 ticks gives 1 - 0.25 = 0.75.
            val age = (gameTime - tag.method_10537(RIPPED_AT)).coerceAtLeast(0L)
            return (1f - age.toFloat() / SPOIL_TICKS).coerceIn(0f, 1f)
        }

        /**
         * A stack with no tag yields 0; for example, 8 stored blood at freshness 0.75 gives 6.
         */
        fun currentBlood(stack: class_1799, gameTime: Long): Float =
            (stack.method_7969()?.method_10583(BLOOD) ?: 0f) * freshness(stack, gameTime)
    }

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        // only a vampire can eat a heart; for everyone else the use fails
        if (!Vampirism.isVampire(player)) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43471("message.tvd-vampires.heart_not_vampire"), true)
            }
            return class_1271.method_22431(player.method_5998(hand))
        }
        return class_5328.method_29282(level, player, hand)
    }

    override fun method_7861(stack: class_1799, level: class_1937, entity: class_1309): class_1799 {
        if (entity is class_3222) {
            val blood = currentBlood(stack, level.method_8510())
            // Food and blood get the rounded amount, so 0.4 blood adds nothing here, while quality
            // and XP below still receive the unrounded 0.4.
            val points = blood.roundToInt()
            // past the hunger bar's 20, up to the vampire's blood (as a sip adds it)
            if (points > 0) {
                // Blood is read before the hunger call and set to that earlier value plus points,
                // so it grows by exactly points whatever the hunger call does.
                val had = Blood.get(entity)
                entity.method_7344().method_7585(points, 0.3f)
                Blood.set(entity, had + points)
            }
            if (Vampirism.isVampire(entity)) {
                BloodQuality.onDrink(entity, source(stack), blood)
                Vampirism.addXp(entity, blood)
            }
            entity.method_7353(class_2561.method_43469("message.tvd-vampires.heart_eaten", points), true)
        }
        // The stack shrinks by one unless the eater is a player whose method_31549().field_7477 is
        // set, and it is returned either way.
        if (entity !is class_1657 || !entity.method_31549().field_7477) stack.method_7934(1)
        return stack
    }

    override fun method_7853(stack: class_1799): class_1839 = class_1839.field_8950
    override fun method_7881(stack: class_1799): Int = 24

    override fun method_7851(stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836) {
        // A stack with no tag shows no extra tooltip lines.
        val tag = stack.method_7969() ?: return
        if (tag.method_10545(FROM)) {
            tooltip.add(class_2561.method_43469("item.tvd-vampires.heart.from",
                class_2561.class_2562.method_10877(tag.method_10558(FROM))).method_27692(class_124.field_1079))
        }
        // Blood and state need the level's game time, so without a level only the source line can
        // appear.
        if (level != null) {
            val gameTime = level.method_8510()
            val fresh = freshness(stack, gameTime)
            // Boundaries fall to the lower state: exactly 0.75 is going_off, exactly 0.4 is
            // rotting and 0 is rotten.
            val state = when {
                fresh > 0.75f -> "fresh"
                fresh > 0.4f -> "going_off"
                fresh > 0f -> "rotting"
                else -> "rotten"
            }
            val blood = "%.1f".format(currentBlood(stack, gameTime))
            tooltip.add(class_2561.method_43469("item.tvd-vampires.heart.blood", blood)
                .method_27692(class_124.field_1061))
            tooltip.add(class_2561.method_43471("item.tvd-vampires.heart.$state")
                .method_27692(class_124.field_1080))
        }
    }
}
