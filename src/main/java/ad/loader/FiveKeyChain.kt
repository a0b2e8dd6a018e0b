/*
 * Five-key layer over SixKeyChain that fills the sixth key with null on add and find, so stored
 * entries are wildcards there.
 */
package ad.loader

open class FiveKeyChain<A, B, C, D, E,T> : SixKeyChain<A, B, C, D, E, Any?,  T>()  {
    fun addSecondary(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        value: T
    ) {
        addFinal(first, second, third, fourth, fifth,  null, value)
    }

    fun findSecondary(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
    ):T? {
        return findFinal(first, second, third, fourth, fifth, null)
    }
}
