package com.zx.zhuanqian.widget.hintScroll

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/**
 * The channel search bar: holds the search box and shows the hint words in it, one at a time.
 */
class AutoHintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Shows [hint] in the search box this layout holds. */
    fun showHint(hint: CharSequence) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? EditText)?.hint = hint
        }
    }
}
