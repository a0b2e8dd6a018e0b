package com.abase.view.weight

/**
 * The names of the web page loading events.
 */
object LoadWeb {
    /** Posted when a page fails to load. */
    const val LOADERROE = "load_web_error"
}
