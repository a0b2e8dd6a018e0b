/*
 * Seven-key layer that passes null as the eighth key to the eight-key methods, which pad the ninth
 * and tenth keys with null as well. An entry added here is therefore a wildcard on keys eight to
 * ten.
 */
package ad.loader

open class SevenKeyChain<A, B, C, D, E, F, G,T> : EightKeyChain<A, B, C, D, E, F, G,Any?, T>() {
    fun addLastResort(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        value: T
    ) {
        addFallback(first, second, third, fourth, fifth, sixth, seventh, null, value)
    }

    fun findLastResort(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
    ):T? {
        return findFallback(first, second, third, fourth, fifth, sixth, seventh, null)
    }
}
