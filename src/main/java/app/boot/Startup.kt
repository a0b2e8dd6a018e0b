package app.boot

interface Startup {

    /**
     * The empty companion lets extension functions be called as Startup.name().
     */
    companion object
}
