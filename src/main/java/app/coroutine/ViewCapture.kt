/*
 * Renders a layout resource or an existing view into a Bitmap without showing it. captureLayout
 * inflates the resource, then hands the view to captureView. captureView runs the inflate hook on
 * mainContext, measures and lays out the view if needed, and waits up to timeout for check to
 * pass. It draws the bitmap only when check succeeds.
 */
package app.coroutine

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import app.coroutine.CoroutineHelpers.ioContext
import app.coroutine.CoroutineHelpers.mainContext
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object ViewCapture {
    suspend fun captureLayout(
        @LayoutRes id: Int, timeout: Long = 10000L,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        inflate: suspend (View) -> Unit = {},
        check: suspend (View) -> Boolean = { true }
    ): Bitmap? = withContext(ioContext) {
        (ActivityStackManager.getTopActivity()?.findViewById<ViewGroup>(android.R.id.content)
            ?.let { view ->
                return@let LayoutInflater.from(view.context).inflate(id, view, false)
            } ?: LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(id, null))
            .let {
                return@let it
            }.let {
                // If the top activity's content view exists, it is used as the inflation parent so
                // that layoutParams get set; otherwise the view has no parent and no layoutParams.
                captureView(it, timeout, config, inflate, check)
            }
    }

    suspend fun captureView(
        view: View, timeout: Long, config: Bitmap.Config,
        inflate: suspend (View) -> Unit,
        check: suspend (View) -> Boolean
    ): Bitmap? {
        view.run {
            // A spec of 0 means UNSPECIFIED with size 0. So a dimension that is not MATCH_PARENT,
            // or a view with no layoutParams, is measured at its own wanted size.
            var width = 0
            var height = 0
            withContext(mainContext) {
                inflate(view)
            }
            //获取view的宽度和高度
            this.layoutParams?.let {
                //如果宽度是match_parent
                if (ViewGroup.LayoutParams.MATCH_PARENT == it.width) {
                    // MATCH_PARENT becomes an EXACTLY spec of the screen size; for example, a 1080
                    // px wide screen gives a measuredWidth of 1080.
                    width =
                        View.MeasureSpec.makeMeasureSpec(
                            ExtensionsUtils.getScreenWidth(),
                            View.MeasureSpec.EXACTLY
                        )

                }
                //如果高度是match_parent
                if (ViewGroup.LayoutParams.MATCH_PARENT == it.height) {
                    height = View.MeasureSpec.makeMeasureSpec(
                        ExtensionsUtils.getScreenHeight(),
                        View.MeasureSpec.EXACTLY
                    )
                }
            }
            //view是否已经布局
            val measureInit = ViewCompat.isLaidOut(this)
            //如果没有初始化
            if (!measureInit) {
                //模拟测量
                view.measure(width, height)
                //模拟布局
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            //是否可以截图
            val snapshotInitJob = withTimeoutOrNull(timeout) {
                //判断view是否初始化成功
                withContext(mainContext) {
                    // If the timeout runs out, this gives null, and the elvis turns it into false,
                    // so no bitmap is drawn.
                    check(view)
                }
            } ?: false
            //如果没有初始化
            if (!measureInit) {
                // The view is measured and laid out again so that changes made during check show
                // in its size before drawing. A view that was already laid out is never measured
                // here.
                view.measure(width, height)
                //模拟布局
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            return if (snapshotInitJob)
                withContext(mainContext) {
                    // drawToBitmap draws at the view's current width and height, and it fails for
                    // a view that has not been laid out.
                    view.drawToBitmap(config)
                } else null
        }
    }
}
