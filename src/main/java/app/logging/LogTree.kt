package app.logging

interface LogTree {

    /** Log a verbose message with optional format args.  */
    fun v(message: String, vararg args: Any?)

    /** Log an error exception and a message with optional format args.  */
    fun e(t: Throwable?, message: String, vararg args: Any?)

    /** Log a debug message with optional format args.  */
    fun d(message: String, vararg args: Any?)

    /** Log an info message with optional format args.  */
    fun i(message: String, vararg args: Any?)

    /** Log a warning message with optional format args.  */
    fun w(message: String, vararg args: Any?)

    /** Log a wtf message.  */
    fun wtf(message: String?)

    /** Log a message.  */
    fun log(message: String?)

    /**
     * Adds a logger that receives all calls made after it is planted.
     */
    fun plant(tree: Logger)
}
