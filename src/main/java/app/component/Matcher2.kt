/*
 * Declares a predicate interface that tests an arbitrary nullable value.
 */
package app.component

interface Matcher2 {
    fun matches(value: Any?): Boolean
}
