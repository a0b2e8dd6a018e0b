/*
 * Offers static-style logging calls that forward to one shared DefaultLogTree. The companion also
 * holds a lazily built singleton, numeric priority levels and getters for those levels. plant,
 * called on an instance, rejects a null logger and adds it to the same tree.
 */
package app.logging

class Timber private constructor() {

    companion object TimberCompanion {

        internal val instanceLazy: Lazy<Timber> = lazy { Timber() }

        internal val instance: Timber
            get() {
                return instanceLazy.value
            }

        /** Tree that all calls are forwarded to and loggers are planted into.  */
        private val forest: LogTree = DefaultLogTree()


        val verboseLevel get() = VERBOSE
        val debugLevel get() = DEBUG
        val warnLevel get() = WARN
        val errorLevel get() = ERROR
        val assertLevel get() = ASSERT

        /**
         * These numbers match the android.util.Log priorities, except that INFO (4) has no entry
         * here.
         */
        private val VERBOSE = 2
        private val DEBUG = 3
        private val WARN = 5
        private val ERROR = 6
        private val ASSERT = 7

        fun v(message: String, vararg args: Any?) = forest.v(message, *args)

        fun e(t: Throwable?, message: String, vararg args: Any?) = forest.e(t, message, *args)

        fun d(message: String, vararg args: Any?) = forest.d(message, *args)

        fun i(message: String, vararg args: Any?) = forest.i(message, *args)

        fun w(message: String, vararg args: Any?) = forest.w(message, *args)

        fun wtf(message: String?) = forest.wtf(message)
        fun log(s: String?) {
            forest.log(s)
        }

    }

    /**
     * Reached through the lazily created singleton instance, because the constructor is private.
     */
    fun plant(tree: Logger) {
        LogUtils.requireNonNull(tree)

        forest.plant(tree)
    }

}
