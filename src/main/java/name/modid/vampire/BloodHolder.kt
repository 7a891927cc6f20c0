package name.modid.vampire

/**
 * A living creature storing its own blood amount (see [Blood]); a negative value means it was
 * never drained and counts as full.
 */
interface BloodHolder {
    /** The stored blood, or a negative value if never drained. */
    fun tvdGetBlood(): Float

    fun tvdSetBlood(blood: Float)
}
