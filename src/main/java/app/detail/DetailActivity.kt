/*
 * Base detail screen whose subclasses supply the content fragment and a PageLifecycle controller,
 * to which the toolbar buttons, back handling and teardown delegate. The companion launcher starts
 * a video or news subclass with data, type and position extras. onCreate copies data and position
 * into the shared CounterViewModel's LiveData before it builds the layout. onCreate must assign
 * control before updateTitleVisibility and initFragment, and it finishes the screen when a
 * subclass returns no controller. Event bus messages drive the progress bar, a global layout
 * listener swaps the bottom toolbar for a send button while the soft keyboard is open, and a
 * bottom dialog stores the chosen font size and broadcasts the change.
 */
package app.detail

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import app.ads.AdManager
import app.download.AppPrefs
import app.download.ToastUtils
import app.events.EventNames
import app.feed.CounterViewModel
import app.fragment.PageListView

import com.abase.view.weight.MyDialog
import com.zx.common.base.BaseActivity
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.zhuanqian.R
import com.zx.mj.zxrd.R as AppR
import com.zx.common.R as CommonR
import com.wjabase.R as AbaseR
import com.zx.zhuanqian.module.category.news.list.detail.NewsDetailActivity
import com.zx.zhuanqian.module.category.video.list.detail.VideoDetailActivity
import com.zx.zhuanqian.ui.observer.MobContextObserver

import com.jeremyliao.liveeventbus.LiveEventBus as EventBus

import java.util.Random

import news.iface.models.NewsDetails

/**
 * 详情页面
 */
abstract class DetailActivity : BaseActivity() {

    companion object Launcher {

        /**
         * Picks the screen by target: 1 opens VideoDetailActivity, 2 opens NewsDetailActivity, and
         * any other value starts nothing. The data and position keys match those read by
         * readIntentExtras; type is passed along but not read in this class.
         */
        fun launch(target: Int, type: String?, data: Long?, pos: Int?) {
            when (target) {
                1 -> {
                    ActivityStackManager.startActivityWithExtras(
                        VideoDetailActivity::class.java,
                        "data" to data,
                        "type" to type,
                        "position" to pos
                    )
                }

                2 -> {
                    ActivityStackManager.startActivityWithExtras(
                        NewsDetailActivity::class.java,
                        "data" to data,
                        "type" to type,
                        "position" to pos
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Created on first access, which is readIntentExtras during onCreate; ViewModelProviders
     * scopes it to this activity, so anything requesting the same class through the activity gets
     * the same LiveData.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(CounterViewModel::class.java) }

    /**
     * Null until onCreate calls createActivityControl; every use goes through a safe call, so a
     * call made before then does nothing.
     */
    private var control: PageLifecycle? = null


    abstract fun createFragment(): PageListView
    /**
     * Returning null makes onCreate finish the activity right away.
     */
    abstract fun createActivityControl(): PageLifecycle?
    private fun setFragment(fragment: PageListView) {
        control?.onFragmentAttached(fragment)
    }
    private var optionsVisibility = 0  // 默认可见
    private var isContentLoaded = false // 标记当前页面是否已完成加载

    private fun onCollectClick() {
        control?.onRefreshed()
    }

    /**
     * Creates the subclass fragment, puts it into the holder container, then hands the same
     * instance to control, so control must already be set or the hand-off is skipped.
     */
    private fun initFragment() {
        val fragment = createFragment()
        loadRootFragment(AppR.id.holder, fragment)
        setFragment(fragment)
    }

    private fun updateTitleVisibility() {
        control?.apply {

            // Shows the Title group only when the controller cannot load more: canLoadMore() false
            // gives VISIBLE, true gives GONE. With no controller the group keeps its layout
            // default.
            if (! this.canLoadMore())
                findViewById<Group>(R.id.Title).visibility = View.VISIBLE
            else
                findViewById<Group>(R.id.Title).visibility = View.GONE
        }
    }

    private fun onCommentClick() {
        control?.onPageDetached()
    }

    private fun readIntentExtras() {
        // Missing extras fall back to -1, so observers of the LiveData see -1 when the screen is
        // opened without these extras.
        val data = intent.getLongExtra("data", -1)
        val pos = intent.getIntExtra("position", -1)
        viewModel.longLiveData.value = data
        viewModel.intLiveData.value = pos
    }


    private fun observeViewModel() {
        // Each subscription uses this activity as lifecycle owner, so callbacks stop with it; the
        // show and hide events carry a NewsDetails payload that these callbacks ignore.
        EventBus.get(EventNames.showDetailProgress, NewsDetails::class.java)
            .observe(this, CallbackObserver {
                // 显示进度条
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            })
        EventBus.get(EventNames.hideDetailProgress, NewsDetails::class.java)
            .observe(this, CallbackObserver {
                // 隐藏进度条
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // Set only when the hide event arrives.
                isContentLoaded = true
            })
        EventBus.get(EventNames.updateDetailProgress, Float::class.javaObjectType)
            .observe(this, CallbackObserver {
                // The float value is truncated, e.g. 42.7 sets progress 42; a null payload leaves
                // the bar unchanged.
                if (it != null) {
                    // 更新进度条
                    findViewById<ProgressBar>(R.id.progressBar).progress = it.toInt()
                }
            })
    }

    /**
     * Resets all three size labels to their unselected drawable and theme colour first, then
     * highlights the one matching the stored size; the reset is what clears the old highlight when
     * this is rerun after a tap.
     */
    private fun applyFontSizeTheme(dialogView: View) {
        dialogView.findViewById<TextView>(R.id.tv_font_small)?.background =
            ContextCompat.getDrawable(this, AppR.drawable.shape_font_small2)

        dialogView.findViewById<TextView>(R.id.tv_font_small)?.setTextColor(
            ContextCompat.getColor(
                this,
                AppR.color.theme_color
            )
        )
        dialogView.findViewById<TextView>(R.id.tv_font_medium)?.background =
            ContextCompat.getDrawable(this, AppR.drawable.shape_font_medium2)

        dialogView.findViewById<TextView>(R.id.tv_font_medium)?.setTextColor(
            ContextCompat.getColor(
                this,
                AppR.color.theme_color
            )
        )
        dialogView.findViewById<TextView>(R.id.tv_font_large)?.background =
            ContextCompat.getDrawable(this, AppR.drawable.shape_font_large2)
        dialogView.findViewById<TextView>(R.id.tv_font_large)?.setTextColor(
            ContextCompat.getColor(
                this,
                AppR.color.theme_color
            )
        )
        // 读取当前字号并设置对应选项的主题
        val currentFontSize = AppPrefs.getValue(AppPrefs.fontSizeKey, 120)
        // 120 is the default when nothing is stored; 110 selects small, 150 large, and any other
        // value, such as 130, falls to medium.
        when (currentFontSize) {
            110 -> { // 小号
                dialogView.findViewById<TextView>(R.id.tv_font_small)?.background =
                    ContextCompat.getDrawable(this, AppR.drawable.shape_font_small1)

                dialogView.findViewById<TextView>(R.id.tv_font_small)
                    ?.setTextColor(ContextCompat.getColor(this, CommonR.color.white))
            }

            150 -> { // 大号
                dialogView.findViewById<TextView>(R.id.tv_font_large)?.background =
                    ContextCompat.getDrawable(this, AppR.drawable.shape_font_large1)

                dialogView.findViewById<TextView>(R.id.tv_font_large)
                    ?.setTextColor(ContextCompat.getColor(this, CommonR.color.white))

            }

            else -> { // 中号
                dialogView.findViewById<TextView>(R.id.tv_font_medium)?.background =
                    ContextCompat.getDrawable(this, AppR.drawable.shape_font_medium1)

                dialogView.findViewById<TextView>(R.id.tv_font_medium)
                    ?.setTextColor(ContextCompat.getColor(this, CommonR.color.white))

            }

        }
    }
    /**
     * Switches icon and label between the collected and uncollected forms; both lookups use safe
     * calls, so a layout without these views is left alone.
     */
    fun updateCollectState(isCollected: Boolean) {
        if (isCollected) {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(AppR.drawable.collected)
            findViewById<TextView>(R.id.tv_collect)?.text = "已收藏"
        } else {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(AppR.drawable.no_collect)
            findViewById<TextView>(R.id.tv_collect)?.text = "收藏"
        }
    }

    /**
     * Same toggle for the like icon and label, but these lookups have no safe call, so the views
     * must exist in the layout.
     */
    fun updateLikeState(isLiked: Boolean) {
        if (isLiked) {
            findViewById<ImageView>(R.id.like_img).setImageResource(AppR.drawable.liked)
            findViewById<TextView>(R.id.like_tv).text = "已点赞"
        } else {
            findViewById<ImageView>(R.id.like_img).setImageResource(AppR.drawable.like)
            findViewById<TextView>(R.id.like_tv).text = "点赞"
        }
    }
    /**
     * Builds the font-size dialog once during onCreate and also wires the bottom toolbar; the
     * dialog only appears when iv_send is tapped.
     */
    private fun showFontSizeDialog() {
        val dialog =
            MyDialog(this, AbaseR.style.transparent_dialog)

        val view = LayoutInflater.from(this).inflate(AppR.layout.dialog_font_size, null)

        applyFontSizeTheme(view)

        // Both these rows close the dialog without changing the size.
        view.findViewById<LinearLayout>(R.id.unlike)?.setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<LinearLayout>(R.id.click_finish)?.setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_font_small)?.setOnClickListener {
            // Each size button stores its value (110, 120 or 150), broadcasts fontSizeChanged and
            // rethemes the dialog, which stays open.
            AppPrefs.putValue(AppPrefs.fontSizeKey, 110)
            ExtensionsUtils.sendLocalBroadcast(this, EventNames.fontSizeChanged)

            // 更新 UI 反馈
           applyFontSizeTheme(view)
        }

        view.findViewById<TextView>(R.id.tv_font_medium)?.setOnClickListener {
            AppPrefs.putValue(AppPrefs.fontSizeKey, 120)
            ExtensionsUtils.sendLocalBroadcast(this, EventNames.fontSizeChanged)  // 发送广播

            // 更新 UI 反馈
            applyFontSizeTheme(view)
        }

        view.findViewById<TextView>(R.id.tv_font_large)?.setOnClickListener {
            AppPrefs.putValue(AppPrefs.fontSizeKey, 150)
            ExtensionsUtils.sendLocalBroadcast(this, EventNames.fontSizeChanged)

            // 更新 UI 反馈
            applyFontSizeTheme(view)
        }
        dialog.setView(view)

        // 获取 dialog 的窗口并设置属性
        val window = dialog.getWindow()
        // Makes the dialog a full-width, content-high sheet anchored to the bottom with the
        // AnimDefault window animation.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0) // 去除默认的padding

            // 设置窗口大小和位置
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams

            // 设置 dialog 出现的动画和位置
            window.setGravity(Gravity.BOTTOM) // 从底部弹出
            window.setWindowAnimations(AppR.style.AnimDefault)
        }


        // 设置点击外部可以取消
        dialog?.setCanceledOnTouchOutside(true)

        findViewById<ImageView>(R.id.change_fontsize)?.visibility = View.GONE

        findViewById<ImageView>(R.id.iv_send)?.setOnClickListener {
            dialog?.show()
        }
        // Share, collect and comment forward to control through onPageReady, onRefreshed and
        // onPageDetached respectively.
        findViewById<LinearLayout>(R.id.share)?.setOnClickListener {

            notifyPageReady()
        }
        findViewById<LinearLayout>(R.id.collect).setOnClickListener{
            onCollectClick()
        }


        // 评论
        findViewById<LinearLayout>(R.id.comment).setOnClickListener {
            onCommentClick()
        }
        // The local copy lets the null check smart-cast, since the field is a mutable var.
        val control = control

        // The back arrow gets a handler only when a controller exists and cannot load more.
        if (control != null && !control.canLoadMore()) {
            findViewById<View>(AppR.id.ivBack)?.setOnClickListener {
                onBackPressed()
            }
        }

        // Event bus subscriptions are registered here, at the end of onCreate.
        observeViewModel()
    }

    private fun notifyPageReady() {
        control?.onPageReady()
    }

    /**
     * Makes the options frame visible and shows a random count from 1 to 999, since nextInt(999)
     * returns 0 to 998.
     */
    fun showCommentCount() {
        findViewById<FrameLayout>(R.id.llOptions)?.visibility = View.VISIBLE
        val num = 1 + Random().nextInt(999)
        findViewById<TextView>(R.id.tv_comment).text = "$num"
    }



    override fun onBackPressedSupport() {
        // Back is ignored while the controller reports loading; with no controller the comparison
        // to true fails and back proceeds normally.
        if (control?.isLoading() == true)
            return

        super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras go into the ViewModel before the layout and fragment exist, so the fragment
        // receives the stored values as soon as it starts observing.
        readIntentExtras()
        // The layout must be set before any findViewById below.
        setContentView(AppR.layout.activity_detail)
        control = createActivityControl()
        // A subclass without a controller closes the screen here, before the fragment or listeners
        // are created.
        if (control == null) {
            finish()
            return
        }
        updateTitleVisibility()

        initFragment()

        lifecycle.addObserver(MobContextObserver())

        // Keeps this instance while asking the stack manager to finish other activities of the
        // DetailActivity class.
        ActivityStackManager.finishActivitiesOfClassExcept(DetailActivity::class.java, this)
        findViewById<TextView>(R.id.tv_send)?.setOnClickListener {
            ToastUtils.showToast("评论审核中...")
        }

        // 小窗口弹起，切换布局显示
        val rootView: EditText? = findViewById(R.id.short_edit)
        // 执行键盘弹起逻辑
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 判断键盘是否弹起
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = window.decorView.rootView.height
                // Keyboard height is the root height minus the visible frame. For example, a 2000
                // px root with a 1200 px visible frame gives 800 px, above the 300 px threshold at
                // density 3, so the keyboard counts as shown.
                val keypadHeight = screenHeight - (rect.bottom - rect.top)
                val keyboardVisible = keypadHeight >= 100 * resources.displayMetrics.density // 100dp

                // With the keyboard hidden the toolbar icons show and tv_send hides; with it shown
                // the reverse applies.
                if (!keyboardVisible) {
                    // 键盘隐藏时的操作
                    findViewById<ImageView>(R.id.iv_edit)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.comment)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.collect)?.visibility = View.VISIBLE
                    optionsVisibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.share)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_send)?.visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_send)?.visibility = View.GONE
                } else {
                    // 键盘显示时的操作
                    optionsVisibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_edit)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.comment)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.collect)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.share)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_send)?.visibility = View.GONE

                    findViewById<TextView>(R.id.tv_send)?.visibility = View.VISIBLE
                }

                // Checked after the toggle so that, with ads off, the share row stays hidden even
                // when the branch above made it visible.
                if (! AdManager.isAdEnabled()) {
                    findViewById<LinearLayout>(R.id.share)?.visibility = View.GONE
                }

            }
        })

        // 初始化弹窗对话框的逻辑和视图
        showFontSizeDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Calls destroy on the controller after the base class teardown; skipped when onCreate
        // finished early without one.
        control?.destroy()

        System.gc()
    }
}
