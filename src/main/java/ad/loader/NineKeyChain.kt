/*
 * Nine-key layer on MatchChain that stores and queries null as the tenth key. Every narrower chain
 * class ends in these two methods, and a lookup returns the first matching entry in list order.
 */
package ad.loader

open class NineKeyChain<A, B, C, D, E, F, G, H, I, T> :MatchChain<A, B, C, D, E, F, G, H, I, Any?, T>() {
    fun addDefault(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eight: H,
        ninth: I,
        value: T
    ) {
        addEntry(first, second, third, fourth, fifth, sixth, seventh, eight, ninth, null, value)
    }

    fun findDefault(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eight: H,
        ninth: I,
    ):T? {
        return findValue(first, second, third, fourth, fifth, sixth, seventh, eight, ninth,null)
    }
}
