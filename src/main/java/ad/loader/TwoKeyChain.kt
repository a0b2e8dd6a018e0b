/*
 * Two-key layer that stores and looks up pairs with null in the third and all later keys.
 */
package ad.loader

open class TwoKeyChain<A, B,T> :  ThreeKeyChain<A, B, Any?,T>()  {
    fun addPair(
        first: A,
        second: B,
        value: T
    ) {
        addTriple(first, second,  null, value)
    }

    fun findPair(
        first: A,
        second: B,
    ):T? {
        return findTriple(first, second,null)
    }
}
