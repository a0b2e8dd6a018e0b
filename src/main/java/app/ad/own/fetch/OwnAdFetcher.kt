/*
 * Loads the app's own ad list for a feed slot by calling DataApi.getOwnAds on an IO coroutine and
 * passing its callback result into a SingleSubject. The subject is returned at once as an
 * Observable, which emits one list and completes once the callback fires. page, type and index
 * play no part in the request.
 */
package app.ad.own.fetch

import app.ad.facade.config.AdSlotConfig
import app.model.GenericResult
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.zhuanqian.data.DataApi
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object OwnAdFetcher : AdSlotConfig.FeedConfig.FeedLoader {
    override fun load(page: Page, type: AdSourceType, index: Int): Observable<List<OwnAdData>> {
        val subject = SingleSubject.create<List<OwnAdData>>()
        GlobalScope.launch(Dispatchers.IO) {
            DataApi.getOwnAds { t: GenericResult<List<OwnAdData>>? ->
                if (t == null || !t.enabled) {
                    subject.onSuccess(ArrayList<OwnAdData>())
                } else {
                    subject.onSuccess(t.payload!!)
                }
            }
        }
        return subject.toObservable()
    }
}
