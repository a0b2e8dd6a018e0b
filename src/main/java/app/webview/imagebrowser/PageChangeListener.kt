package app.webview.imagebrowser

/** The photo viewer moved to the image at [position]. */
interface PageChangeListener {
    fun onPageSelected(position: Int)
}
