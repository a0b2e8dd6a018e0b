/*
 * Declares a component with a single release hook, plus an empty companion that extension
 * functions can target.
 */
package app.boot

interface Startup {

    fun release()

    companion object
}
