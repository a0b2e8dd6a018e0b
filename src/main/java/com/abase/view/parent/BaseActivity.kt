package com.abase.view.parent

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * A page with a title bar above its content: a status bar strip (title_systembar), the bar
 * (title) with a back area (lin_back: the back icon backto_img and its label backto, empty until a
 * page sets it; a tap finishes the page), the title (title_content, the activity's label), a
 * right-hand label (other, empty until a page sets it), and a divider (title_line, hidden until a
 * page shows it). The page gives its content
 * layout in setContentView() and sets itself up in afertOp(), after the views exist.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var title_systembar: View
    lateinit var title_bar: FrameLayout
    lateinit var title_content: TextView
    lateinit var lin_back: LinearLayout
    lateinit var backto_img: ImageView
    lateinit var backto: TextView
    lateinit var other: TextView

    /** The title bar; Activity's own getTitle() keeps the label. */
    val title: FrameLayout
        @JvmName("getTitleBar") get() = title_bar
    lateinit var title_line: View

    /** The content layout of the page. */
    abstract fun setContentView(): Int

    /** Sets the page up once its views exist. */
    open fun afertOp() {}

    /** The colour resource [colorRes] behind the status bar strip and the title bar. */
    fun setThemeColor(colorRes: Int) {
        val color = ContextCompat.getColor(this, colorRes)
        title_systembar.setBackgroundColor(color)
        title_bar.setBackgroundColor(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val statusId = resources.getIdentifier("status_bar_height", "dimen", "android")
        title_systembar = View(this)
        root.addView(title_systembar, ViewGroup.LayoutParams.MATCH_PARENT,
            if (statusId > 0) resources.getDimensionPixelSize(statusId) else 0)
        title_bar = FrameLayout(this)
        lin_back = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            setOnClickListener { onBackPressed() }
        }
        backto_img = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER }
        lin_back.addView(backto_img, LinearLayout.LayoutParams((48 * density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT))
        backto = TextView(this)
        lin_back.addView(backto, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title_bar.addView(lin_back, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        other = TextView(this)
        title_bar.addView(other, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
        title_content = TextView(this).apply {
            textSize = 18f
            text = getTitle()
        }
        title_bar.addView(title_content, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(title_bar, ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt())
        title_line = View(this).apply { visibility = View.GONE }
        root.addView(title_line, ViewGroup.LayoutParams.MATCH_PARENT, 1)
        val content = LayoutInflater.from(this).inflate(setContentView(), root, false)
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        afertOp()
    }
}
