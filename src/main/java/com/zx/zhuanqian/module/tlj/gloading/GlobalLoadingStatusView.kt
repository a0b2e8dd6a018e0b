/*
 * Builds a transparent, horizontally centred vertical layout holding an icon and a message
 * inflated from a layout. setStatus decides whether the view is shown and whether tapping it runs
 * the optional retryTask through onClick.
 */
package com.zx.zhuanqian.module.tlj.gloading

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zx.zhuanqian.R

@SuppressLint("ViewConstructor")
class GlobalLoadingStatusView(context: Context, private val retryTask: Runnable?)
    : LinearLayout(context), View.OnClickListener {

    private val iconView: ImageView
    private val messageView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true)
        iconView = findViewById(R.id.image)
        messageView = findViewById(R.id.text)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onClick(v: View) {
        retryTask?.run()
    }

    fun setMsgViewVisibility(visible: Boolean) {
        messageView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Every call resets the icon to the loading drawable and hides the message, so
     * setMsgViewVisibility must come afterwards to show text. Only status 3 installs this view as
     * its click listener, and every other status clears it.
     */
    fun setStatus(status: Int) {
        // Hidden for statuses 2, 3 and 4
        val visible = !(status == 2 || status == 3 || status == 4)
        iconView.setImageResource(R.drawable.loading)
        setOnClickListener(if (status == 3) this else null)
        messageView.visibility = View.GONE
        visibility =  if (visible) View.VISIBLE else View.GONE
    }

}
