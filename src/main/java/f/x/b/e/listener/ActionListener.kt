/*
 * Callback pair notified when something is shown or hidden.
 */
package f.x.b.e.listener

interface ActionListener {
    fun onShow()
    fun onHide()
}
