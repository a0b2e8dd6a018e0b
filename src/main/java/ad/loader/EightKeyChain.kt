/*
 * Narrows the nine-key table to eight keys by storing and querying null in the ninth slot.
 */
package ad.loader

open class EightKeyChain<A, B, C, D, E, F, G, H,T> : NineKeyChain<A, B, C, D, E, F, G, H, Any?, T>() {
    fun addFallback(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eight: H,
        value: T
    ) {
        addDefault(first, second, third, fourth, fifth, sixth, seventh, eight, null, value)
    }

    fun findFallback(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eight: H,
    ): T? {
        // A stored null is a wildcard, so this lookup only reaches entries whose ninth key is
        // null.
        return findDefault(first, second, third, fourth, fifth, sixth, seventh, eight, null )
    }
}
