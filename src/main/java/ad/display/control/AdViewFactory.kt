package ad.display.control

import android.content.Context
import android.view.ViewGroup
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

/**
 * 广告视图创建工厂，用于创建广告视图
 * @param T 创建结果的类型
 */
fun interface AdViewFactory<T> {

    /**
     * 创建广告视图
     * @param context 上下文
     * @param container 容器视图组
     * @param args 参数
     * @param currentType 当前广告类型
     * @param nextType 下一个广告类型(可为null)
     * @param sourceType 当前广告源类型
     * @param nextSourceType 下一个广告源类型(可为null)
     * @param position 页面类型
     * @return 创建的广告视图
     */
    fun createView(
        context: Context,
        container: ViewGroup,
        args: Any,
        currentType: AdType<*, *>?,
        nextType: AdType<*, *>,
        sourceType: AdSourceType?,
        nextSourceType: AdSourceType,
        position: Page
    ): T?
}
