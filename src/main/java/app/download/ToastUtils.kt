package app.download

import me.drakeet.support.toast.ToastCompat
import android.view.Gravity
import android.widget.Toast
import com.zx.common.utils.ActivityStackManager

object ToastUtils {
    private var currentToast: Toast? = null;

    /**
     * 显示吐司
     * @param text 吐司文本
     * @param duration 显示时长
     * @param gravity 显示方向
     */
    fun showToast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
        try {
            cancelToast();//取消上一次Toast
            currentToast = ToastCompat.makeText(ActivityStackManager.getApplicationContext(), text, duration)
            currentToast?.setGravity(gravity, 0, 0);
            currentToast?.show();
        } catch (e: Exception) {
        }
    }

    fun showToastShort(text: CharSequence?, gravity: Int = 0) {
    }

    /**
     * 显示加载中的吐司
     */
    fun showLoadingToast() {
        showToast("请稍候...");
    }

    private fun cancelToast() {
        currentToast?.cancel();
        currentToast = null;
    }
}
