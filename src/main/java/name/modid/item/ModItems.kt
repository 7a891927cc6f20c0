/*
 * Registers each item in the item registry the first time this object is loaded. Every val
 * initializer calls register, which returns the registered instance so that the field holds it.
 * Items are registered in declaration order. The no-argument register() does nothing itself;
 * calling it only forces that load, and touching any field would load the object too.
 */
package name.modid.item

import name.modid.TvdVampires
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_7923

/**
 * All of the mod's items, registered as `tvd-vampires:<name>`.
 */
object ModItems {

    /** An iron chunk hits as hard as a rib torn from an iron golem (100 health) would. */
    private const val IRON_CHUNK_DAMAGE = 32.0

    val STAKE: class_1792 = register("stake", StakeItem(class_1792.class_1793()))

    val DAYLIGHT_RING: class_1792 = register("daylight_ring", DaylightRingItem(class_1792.class_1793().method_7889(1)))

    val BLOOD_BOTTLE: class_1792 = register("blood_bottle", BloodBottleItem(class_1792.class_1793().method_7889(16)))

    val HEART: class_1792 = register("heart", HeartItem(class_1792.class_1793()))

    /**
     * The five heart items are all plain HeartItem instances; only their registry names tell them
     * apart here.
     */
    val ROTTEN_HEART: class_1792 = register("rotten_heart", HeartItem(class_1792.class_1793()))

    val SPIDER_HEART: class_1792 = register("spider_heart", HeartItem(class_1792.class_1793()))

    val ENDER_HEART: class_1792 = register("ender_heart", HeartItem(class_1792.class_1793()))

    val CREEPER_HEART: class_1792 = register("creeper_heart", HeartItem(class_1792.class_1793()))

    /**
     * RIB and WITHER_RIB pass null where IRON_CHUNK passes IRON_CHUNK_DAMAGE.
     */
    val RIB: class_1792 = register("rib", BrokenOffItem(class_1792.class_1793(), null))

    val WITHER_RIB: class_1792 = register("wither_rib", BrokenOffItem(class_1792.class_1793(), null))

    val IRON_CHUNK: class_1792 = register("iron_chunk", BrokenOffItem(class_1792.class_1793(), IRON_CHUNK_DAMAGE))

    /**
     * Returns what method_10230 returns, so each initializer above can store the registered item
     * directly.
     */
    private fun register(name: String, item: class_1792): class_1792 =
        class_2378.method_10230(class_7923.field_41178, TvdVampires.id(name), item)

    /** Loads this object, which registers the items. */
    fun register() = Unit
}
