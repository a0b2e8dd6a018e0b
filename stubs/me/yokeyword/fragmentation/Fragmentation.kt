// Small replacement for Fragmentation's global set-up (me.yokeyword.fragmentation, not served).
package me.yokeyword.fragmentation

/**
 * Fragmentation.builder().debug(...).install(): the debug switch of the page host.
 */
class Fragmentation private constructor(val isDebug: Boolean) {
    class FragmentationBuilder {
        private var debug = false

        fun debug(debug: Boolean): FragmentationBuilder {
            this.debug = debug
            return this
        }

        fun install(): Fragmentation = Fragmentation(debug).also { instance = it }
    }

    companion object {
        @JvmStatic
        var instance: Fragmentation? = null
            private set

        @JvmStatic
        fun builder() = FragmentationBuilder()
    }
}
