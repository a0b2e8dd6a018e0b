/*
 * Receives a float progress, an enabled flag and reset requests.
 */
package f.x.b.e.listener

interface StateListener {
    fun setProgress(progress: Float)
    fun setEnabled(enabled: Boolean)
    fun reset()
}
