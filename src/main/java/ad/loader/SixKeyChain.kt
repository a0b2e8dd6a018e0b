/*
 * Six-key layer that adds and looks up with null in the seventh slot. A find returns the first
 * entry whose first six keys accept the query and whose later keys are all null.
 */
package ad.loader

open class SixKeyChain<A, B, C, D, E, F, T> : SevenKeyChain<A, B, C, D, E, F, Any?, T>() {
    fun addFinal(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        value: T
    ) {
        addLastResort(first, second, third, fourth, fifth, sixth,  null, value)
    }

    fun findFinal(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
    ):T? {
        return findLastResort(first, second, third, fourth, fifth, sixth,null)
    }
}
