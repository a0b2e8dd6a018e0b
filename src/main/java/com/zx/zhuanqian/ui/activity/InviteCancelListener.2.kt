/*
 * Singleton NoticeDialog cancel callback that calls DialogManager.popupInviteialog when invoked.
 */
package com.zx.zhuanqian.ui.activity

import app.dialog.NoticeDialog
import app.download.DialogManager

object InviteCancelListener2 : NoticeDialog.CancelCallback {
    override fun onCancel() {
        DialogManager.popupInviteialog()
    }
}
