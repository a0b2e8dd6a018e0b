/*
 * Supplies self-built ad data for a Page through one source function stored on the companion and
 * shared by every instance. Each fetch hands its arguments to that function and falls back to an
 * empty stream. A parser picks the source type from the image count. Each item's label is an MD5
 * hash of "own" plus its id. Fetches return nothing until setSourceFactory has been called.
 */
package app.ad.repository.own

import app.coroutine.MD5Utils
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.api.AbsAdRepository
import com.zx.common.business.ad.repository.page.own.OwnAdData
import io.reactivex.Observable

/**
 * 自建广告数据仓库
 */
class OwnAdRepository(private val page: Page) : AbsAdRepository<OwnAdData>(page) {

    override fun getPage(): Page = page

    init {
        // 解析器：根据图片数量决定广告源类型
        setParser { bean, _, _, _ ->
            val imgs = bean.imgs
            // Exactly three images map to TYPE_THREE; any other count, including zero or four,
            // maps to TYPE_SINGLE.
            if (imgs.size == 3) AdSourceType.TYPE_THREE else AdSourceType.TYPE_SINGLE
        }
    }

    override fun fetchData(
        page: Page,
        adSourceType: AdSourceType,
        requestFlag: Int
    ): Observable<List<OwnAdData>> {
        // 未设置数据源或数据源返回 null 时返回空流
        val list = sourceFactory?.invoke(page, adSourceType, requestFlag)
        // An empty Observable completes without emitting, so subscribers receive no list at all
        // rather than an empty list.
        return list ?: Observable.empty()
    }

    override fun getLabel(data: OwnAdData): String {
        // For example, id 42 hashes the string "own42".
        return MD5Utils.encode("own" + data.id)
    }

    companion object Installer {

        /**
         * Static and shared across instances; null until set, and passing null to the setter
         * clears it again.
         */
        private var sourceFactory: ((Page, AdSourceType, Int) -> Observable<List<OwnAdData>>)? = null

        fun setSourceFactory(
            factory: ((Page, AdSourceType, Int) -> Observable<List<OwnAdData>>)?
        ) {
            sourceFactory = factory
        }
    }
}
