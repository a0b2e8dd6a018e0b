/*
 * Singleton NoticeDialog cancel callback that calls popupInviteialog on the shared DialogManager
 * instance.
 */
package com.zx.zhuanqian.ui.activity

import app.dialog.NoticeDialog
import app.download.DialogManager

object InviteCancelListener : NoticeDialog.CancelCallback {
    override fun onCancel() {
        DialogManager.instance.popupInviteialog()
    }
}
