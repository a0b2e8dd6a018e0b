/*
 * Three-key layer that passes null as the fourth key to FourKeyChain, leaving keys four to ten
 * null.
 */
package ad.loader

open class ThreeKeyChain<A, B, C,  T> :  FourKeyChain<A, B, C, Any?, T>()  {
    fun addTriple(
        first: A,
        second: B,
        third: C,
        value: T
    ) {
        addTail(first, second, third,  null, value)
    }

    fun findTriple(
        first: A,
        second: B,
        third: C,
    ):T? {
        return findTail(first, second, third,null)
    }
}
