/*
 * Holds an immutable width-by-height pair with value equality, so sizes built from equal floats
 * compare and hash alike.
 */
package app.ad.facade.config

class AdSize(val width: Float, val height: Float) {
    override fun equals(other: Any?): Boolean = when {
        other == null -> false
        this === other -> true
        else -> other is AdSize && width == other.width && height == other.height
    }

    override fun hashCode(): Int = width.toBits() xor height.toBits()
    override fun toString(): String = "${width}x$height"
}
