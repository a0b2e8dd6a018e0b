/*
 * Text span that runs a callback on tap and draws its text in the given color, never underlined.
 */
package com.zx.common.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ActionClickableSpan(private val action: () -> Unit, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base class applies the default link color and underline first, so the two lines
        // below override them.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
