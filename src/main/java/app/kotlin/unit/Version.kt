package app.kotlin.unit

/**
 * A version made of three components.
 *
 * @property major Major version component, has to be within [0, 255].
 * @property minor Minor version component, has to be within [0, 255].
 * @property patch Patch version component, has to be within [0, 255].
 */
public class Version : Comparable<Version> {
    /**
     * Components are fixed, so every instance equals CURRENT.
     */
    public val major: Int = 1
    public val minor: Int = 7
    public val patch: Int = 20

    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }
    }

    /**
     * Packs one byte per component: 1.7.20 gives 65536 + 1792 + 20 = 67348.
     */
    internal val code: Int = major.shl(16) + minor.shl(8) + patch

    /**
     * Codes stay below 2^24, so the subtraction cannot overflow.
     */
    public override operator fun compareTo(other: Version): Int =
        this.code - other.code

    public override fun equals(other: Any?): Boolean {
        val d1: Version? = other as? Version
        return if (d1 != null) this.code == d1.code
        else false
    }

    public override fun hashCode(): Int = code

    public override fun toString(): String = "$major.$minor.$patch"

    public companion object {
        public val CURRENT: Version = Version()
    }
}
