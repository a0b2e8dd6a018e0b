/*
 * Inflates its own layout into the draggable FloatRootView and lets callers attach a click
 * listener to the close icon.
 */
package com.zx.zhuanqian.module.tlj.floatingview

import android.content.Context
import android.widget.ImageView

import com.zx.zhuanqian.R

class TljFloatView(context: Context) : FloatRootView(context) {
    init {
        inflate(context, R.layout.tlj_view_floating, this)
    }

    fun setCloseListner(l: OnClickListener) {
        findViewById<ImageView>(R.id.tlj_float_close)?.setOnClickListener(l)
    }

}
