/*
 * Base activity that sets a fixed title-bar layout and makes its back view call onBackPressed.
 * Each time it resumes, it reapplies white status and navigation bars with dark icons through
 * ImmersionBar. On destroy it hides the soft keyboard after the parent has cancelled the dialog
 * timer and dismissed the dialog.
 */
package app.shop.viewmodel

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.isNotNull
import com.zx.zhuanqian.R
import com.gyf.immersionbar.ImmersionBar as h_2

/**
 * 标题栏基类活动
 */
open class TitleBarActivity : AutoDismissActivity() {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The nullable lookup means a layout without this view simply gets no listener.
        findViewById<ImageView?>(R.id.tlj_actvity_back)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zx.mj.zxrd.R.layout.tlj_layout_item_fragment_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideInput()
    }

    private fun initImmersionBar() {
        val immersionBar = h_2.with(this)
        immersionBar.statusBarColor(com.zx.common.R.color.white, 1f)
        immersionBar.statusBarDarkFont(true, 1f)
        immersionBar.navigationBarColor(com.zx.common.R.color.white, 1f)
        immersionBar.navigationBarDarkIcon(true, 1f)
        immersionBar.init()
    }
    @IgnoreException
    fun hideInput() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if no decor view has been created yet, so the check keeps
        // windowToken from being read on null.
        val decorView = window.peekDecorView()
        if (decorView.isNotNull()) {
            imm.hideSoftInputFromWindow(decorView.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        initImmersionBar()
    }


}
