package com.abase.view.weight

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog of the given theme showing one view.
 */
class MyDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    fun setView(view: View) = setContentView(view)
}
