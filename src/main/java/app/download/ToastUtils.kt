/*
 * Shows at most one toast at a time through ToastCompat with the application context, cancelling
 * the previous one first. It also keeps a timestamp for throttling repeated clicks.
 */
package app.download

import me.drakeet.support.toast.ToastCompat
import android.view.Gravity
import android.widget.Toast
import com.zx.common.utils.ActivityStackManager

object ToastUtils {
    private var currentToast: Toast? = null;
    private var lastClickTime = 0L

    val instance: ToastUtils get() = this

    /** True when called again within half a second of the last call. */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // lastClickTime is updated on every call, so calls at 1000 ms and then 1400 ms give 400 <
        // 500, which is true. A steady stream of calls keeps returning true.
        val fast = now - lastClickTime < 500
        lastClickTime = now
        return fast
    }

    /**
     * 显示吐司
     * @param text 吐司文本
     * @param duration 显示时长
     * @param gravity 显示方向
     */
    fun showToast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
        // Any exception while building or showing the toast is swallowed, so the caller never sees
        // it.
        try {
            cancelToast();//取消上一次Toast
            currentToast = ToastCompat.makeText(ActivityStackManager.getApplicationContext(), text, duration)
            currentToast?.setGravity(gravity, 0, 0);
            currentToast?.show();
        } catch (e: Exception) {
        }
    }

    fun showToastShort(text: CharSequence?, gravity: Int = 0) {
        // A gravity of 0 falls back to centering.
        showToast(text, Toast.LENGTH_SHORT, if (gravity == 0) Gravity.CENTER else gravity)
    }

    /**
     * 显示加载中的吐司
     */
    fun showLoadingToast() {
        showToast("请稍候...");
    }

    fun cancelToast() {
        // The reference is dropped after cancelling so that a second cancel does nothing.
        currentToast?.cancel();
        currentToast = null;
    }
}
