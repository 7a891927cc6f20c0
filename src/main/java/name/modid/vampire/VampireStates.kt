package name.modid.vampire

/** Bit flags for a vampire's states. */
object VampireStates {
    const val DESICCATED = 1
    const val LOW_BLOOD = 2
    const val STAKED = 4
    const val KNOCKED_OUT = 8
    const val OFFERING = 16
    const val COMPELLED_STILL = 32
    const val TRANSITIONING = 64
    const val HELD = 128
    const val STAKED_BACK = 256
    const val INVULNERABLE = 512
    const val ENTRANCED = 1024
    const val BOTTLING = 2048
    const val HEARTLESS = 4096

    /** States in which a vampire is helpless. */
    const val HELPLESS = STAKED or KNOCKED_OUT or COMPELLED_STILL or HEARTLESS

    /** States in which a vampire cannot move. */
    const val CANT_MOVE = HELPLESS or HELD or ENTRANCED
}
