package name.modid.vampire

/**
 * A player carrying their own [VampireData], on either side. The player mixin implements it and
 * saves the data with the player's NBT.
 */
interface VampireHolder {
    /** This player's vampire data. */
    fun tvdVampireData(): VampireData
}
