/*
 * Acts as the mod's entry point: onInitialize calls register on the item, effect, vampire, sound
 * and testing objects in a fixed sequence, then logs one line. MOD_ID names the logger and is
 * paired with paths by id.
 */
package name.modid

import name.modid.item.ModItems
import name.modid.testing.DummyPlayers
import name.modid.vampire.ArrowCatching
import name.modid.vampire.BloodFeeding
import name.modid.vampire.BloodQuality
import name.modid.vampire.ModEffects
import name.modid.vampire.ModSounds
import name.modid.vampire.Sunlight
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireCommands
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireConditions
import name.modid.vampire.VampireFood
import name.modid.vampire.VampireKillXp
import name.modid.vampire.VampireMobs
import name.modid.vampire.VampireNeckSnap
import name.modid.vampire.VampireRegen
import name.modid.vampire.VampireRip
import name.modid.vampire.VampireSires
import name.modid.vampire.VampireStakes
import name.modid.vampire.VampireTurning
import name.modid.vampire.Vampirism
import net.fabricmc.api.ModInitializer
import net.minecraft.class_2960
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object TvdVampires : ModInitializer {
    /**
     * A compile-time constant. The same string is used as the logger name and as the namespace of
     * every id.
     */
    const val MOD_ID = "tvd-vampires"

    private val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    /**
     * The register calls run in the order written. Any call that needs another registration to
     * exist must stay below it.
     */
    override fun onInitialize() {
        ModItems.register()
        ModEffects.register()

        Vampirism.register()
        BloodFeeding.register()
        Sunlight.register()
        VampireRegen.register()
        ArrowCatching.register()
        VampireConditions.register()
        VampireStakes.register()
        VampireTurning.register()
        VampireAbilities.register()
        VampireRip.register()
        VampireNeckSnap.register()
        VampireCompulsion.register()
        VampireKillXp.register()
        VampireCommands.register()
        VampireMobs.register()
        VampireSires.register()
        VampireFood.register()
        BloodQuality.register()
        ModSounds.register()
        DummyPlayers.register()
    
        // This is reached only if every register call above returns without throwing.
        LOGGER.info("The night belongs to the vampires.")
    }

    /**
     * For example, id("stake") yields a class_2960 with namespace tvd-vampires and path stake.
     */
    fun id(path: String): class_2960 = class_2960(MOD_ID, path)
}
