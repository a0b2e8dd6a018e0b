/*
 * Declares the display side of an ad loader keyed by AdSourceType. An implementer supplies the
 * label text for a data item, its page and ad type, and attaches itself to a parent view.
 * KeyWrapper packs page, ad type and source type into one key that compares by value.
 */
package ad.loader

import android.view.ViewGroup
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

interface AdBinder<DATA> : AdLoader<AdSourceType, DATA> {
    /**
     * 在布局上展示的标志
     */
    fun getLabel(data: DATA): String

    fun getPage(): Page

    /**
     * 绑定到父布局上
     */
    fun bindView(parent: ViewGroup?)

    /**
     * 广告类型
     */
    fun getType(): AdType<DATA, *>

    /**
     * 默认不做处理
     */
    fun bindWrapper(wrapper: KeyWrapper) {}

    class KeyWrapper(val page: Page, val type: AdType<*, *>, val adSourceType: AdSourceType) {

        override fun toString(): String {
            return "Wrapper(page=$page, type=$type, adSourceType=$adSourceType)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is KeyWrapper) return false

            if (page != other.page) return false
            if (type != other.type) return false
            return adSourceType == other.adSourceType
        }

        override fun hashCode(): Int {
            // Combines the same three fields that equals compares, so equal wrappers hash alike
            // and work as map or set keys.
            return (page.hashCode() * 31 + type.hashCode()) * 31 + adSourceType.hashCode()
        }
    }


    companion object
}
