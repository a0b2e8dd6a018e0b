/*
 * A base activity that sets a shared title layout and wires its back arrow to onBackPressed. On
 * each resume it paints the status and navigation bars white with dark icons, and when destroyed
 * it hides the soft keyboard. Hiding goes through AspectJ: hideInput builds a join point from the
 * static part prepared in the companion init. It packs the activity and that join point into a
 * HideInputInvoker and hands the linked closure to IgnoreAspect; running the closure ends in
 * hideSoftInput.
 */
package app.order.state

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.base.BaseActivity
import com.zx.common.utils.ExtensionsUtils
import com.zx.zhuanqian.R
import com.gyf.immersionbar.ImmersionBar as h_2
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

open class CommonTitleActivity : BaseActivity() {


    /**
     * 隐藏键盘
     */
    @IgnoreException
    fun hideInput() {
        // HIDE_INPUT_JOIN_POINT is assigned by the companion init when the class initializes, so
        // it is set before any instance exists.
        val joinPoint: JoinPoint = Factory.makeJP(HIDE_INPUT_JOIN_POINT, this, this)
        val aspect: IgnoreAspect = IgnoreAspect.aspectOf()
        val linkClosureAndJoinPoint = HideInputInvoker(arrayOf(this, joinPoint)).linkClosureAndJoinPoint(69648)
        aspect.ignore(linkClosureAndJoinPoint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val back = findViewById<ImageView>(R.id.taoke_activity_back)
        // findViewById returns null when the current layout lacks this id, and the safe call then
        // leaves the back arrow unwired.
        back?.setOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zx.mj.zxrd.R.layout.layout_item_activity_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideInput()
    }

    override fun onResume() {
        super.onResume()
        val immersionBar: h_2 = h_2.with(this)
        immersionBar.statusBarColor(com.zx.common.R.color.white, 1.0f)
        immersionBar.statusBarDarkFont(true, 1.0f)
        immersionBar.navigationBarColor(com.zx.common.R.color.white, 1.0f)
        immersionBar.navigationBarDarkIcon(true, 1.0f)
        // init() applies the settings gathered above, so it must stay the last call.
        immersionBar.init()
    }

    companion object {
        private var HIDE_INPUT_JOIN_POINT: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        @JvmStatic
        fun hideSoftInput(activity: CommonTitleActivity, joinPoint: JoinPoint) {
            val im = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val peekDecorView = activity.window.peekDecorView()
            // peekDecorView returns null if the window has no decor yet, so this check keeps
            // windowToken from being read on null.
            if (ExtensionsUtils.isNotNull(peekDecorView)) {
                im.hideSoftInputFromWindow(peekDecorView.windowToken, 0)
            }
        }

        private fun initJoinPoints() {
            val factory = Factory("CommonTitleActivity.kt", CommonTitleActivity::class.java)
            HIDE_INPUT_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("11", "hideInput", "com.zx.zhuanqian.ui.activity.CommonTitleActivity", "", "", "", "void"), 44)
        }
    }


}
