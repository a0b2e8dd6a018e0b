/*
 * Contract for an Action's dialog: dismiss it, query whether it is visible, and suspend until it
 * is shown.
 */
package app.boot

interface Dismissable {
        fun dismiss()

        fun isShowing(): Boolean

        suspend fun awaitShow()
    }
