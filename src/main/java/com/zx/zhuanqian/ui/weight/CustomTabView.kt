/*
 * Inflates layout_tab_item into the tab and keeps the icon resources, both title colours and the
 * checked flag in fields. Every setter that changes one of them stores the value and then calls
 * refresh, which picks the icon and colour from the flag, so the setters work in any order. The
 * message dot is set only by setHasMessage and refresh never touches it.
 */
package com.zx.zhuanqian.ui.weight

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zx.zhuanqian.R
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/**
 * One tab of [com.zx.zhuanqian.ui.activity.MainActivity]'s bottom bar: an icon over a title, the
 * checked icon and colour when selected, and a dot when the tab has a message.
 */
class CustomTabView(context: Context) : BaseTabItem(context) {
    private val icon: ImageView
    private val title: TextView
    private val oval: View
    /**
     * Zero means no resource has been given yet, and refresh then leaves the ImageView's current
     * image in place.
     */
    private var defaultIcon = 0
    private var checkedIcon = 0
    private var defaultColor = Color.GRAY
    private var checkedColor = Color.BLACK
    private var checked = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tab_item, this, true)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        oval = findViewById(R.id.oval)
        oval.setBackgroundColor(Color.RED)
        oval.visibility = View.GONE
    }

    fun setTabItemResource(@DrawableRes defaultRes: Int, @DrawableRes checkedRes: Int, text: String) {
        defaultIcon = defaultRes
        checkedIcon = checkedRes
        title.text = text
        refresh()
    }

    fun setTextDefaultColor(@ColorInt color: Int) {
        defaultColor = color
        refresh()
    }

    fun setTextCheckedColor(@ColorInt color: Int) {
        checkedColor = color
        refresh()
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    override fun setHasMessage(hasMessage: Boolean) {
        oval.visibility = if (hasMessage) View.VISIBLE else View.GONE
    }

    private fun refresh() {
        val res = if (checked) checkedIcon else defaultIcon
        // If checked is true while checkedIcon is still 0, the earlier image stays, so a tab never
        // given setTabItemResource keeps the image from the layout.
        if (res != 0) icon.setImageResource(res)
        title.setTextColor(if (checked) checkedColor else defaultColor)
    }
}
