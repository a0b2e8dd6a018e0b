/*
 * Four-key layer over FiveKeyChain that fixes the fifth key to null on both add and find, passing
 * trailing nulls down the chain.
 */
package ad.loader

open class FourKeyChain<A, B, C, D,  T> :  FiveKeyChain<A, B, C, D,Any?, T>()  {
    fun addTail(
        first: A,
        second: B,
        third: C,
        fourth: D,
        value: T
    ) {
        addSecondary(first, second, third, fourth,  null, value)
    }

    fun findTail(
        first: A,
        second: B,
        third: C,
        fourth: D,
    ):T? {
        return findSecondary(first, second, third, fourth, null)
    }
}
