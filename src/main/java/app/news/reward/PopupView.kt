/*
 * A popup that is shown and dismissed, with a listener whose callbacks all default to doing
 * nothing, so an implementer overrides only the events it needs. Every callback takes an id
 * string.
 */
package app.news.reward

interface PopupView {
  fun show()
  fun dismiss()

  interface PopupListener {

    fun onShow(
      id: String
    ) = Unit

    fun onClose(
      id: String
    ) = Unit

    fun onClick(
      id: String
    ) = Unit

    fun onLoad(
      id: String
    ) = Unit

    fun onProgressChanged(
        progress: Int,
        id: String
    ) = Unit

    fun onError(
        id: String
    ) = Unit

    fun onReady(
        id: String
    ) = Unit

    fun onPause(
        id: String
    ) = Unit

    fun onResume(
        id: String
    ) = Unit

    fun onPlayStart(
        id: String
    ) = Unit

    fun onComplete(
        id: String
    ) = Unit

    /** The timer began counting. */
    fun onComplete2(id: String) = Unit

    /** The timer was reset. */
    fun onError2(id: String) = Unit
  }
}
