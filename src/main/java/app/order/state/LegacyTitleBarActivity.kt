/*
 * A title-bar base activity: afertOp styles the inherited title views with a white theme, a gray
 * system bar, a back icon and a faint divider. onPause and onResume bracket each visible period
 * with Umeng's paired calls.
 */
package app.order.state

import android.graphics.Color
import android.view.View
import com.abase.view.parent.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.zx.mj.zxrd.R

/**
 * 标题栏基页: 白色主题、系统栏背景、返回图标与半透明分隔线, 并上报友盟页面统计.
 */
abstract class LegacyTitleBarActivity : BaseActivity() {

    override fun afertOp() {
        setThemeColor(android.R.color.white)
        title_systembar.setBackgroundResource(R.color.text_gray_9_color)
        title_content.setTextColor(resources.getColor(R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)
        val layoutParams = title_line.layoutParams
        // Height is in pixels; reassigning the params through setLayoutParams is what makes the
        // view lay out again at 1 px.
        layoutParams.height = 1
        title_line.setLayoutParams(layoutParams)
        title_line.setBackgroundColor(Color.parseColor("#515764"))
        title_line.alpha = 0.3f
        title_line.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
