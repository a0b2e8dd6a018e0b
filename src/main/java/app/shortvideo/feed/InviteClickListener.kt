/*
 * Shared click handler that opens the invite dialog from DialogManager.
 */
package app.shortvideo.feed

import android.view.View

import app.download.DialogManager

object InviteClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        DialogManager.popupInviteialog()
    }
}
