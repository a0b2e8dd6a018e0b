/*
 * Loads short-video pages from NewsApi and mixes draw-feed ads into them. A companion ad pool is
 * filled by loadAds through the TTAdNative SDK and drained by mergeAds. mergeAds places an ad
 * after every third counted row. refresh and loadMore wrap the same rows twice, once per binder
 * pair, and post the results to listLiveData and secondaryListLiveData. Each then asks loadAds for
 * more ads whether or not the fetch succeeded. The pool lives in the companion object, so every
 * ViewModel instance shares it.
 */
package app.shortvideo.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.AdManager
import app.factory.DataItem
import app.factory.Item
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.NewsApi
import java.util.ArrayList
import java.util.Collections

class ShortVideoViewModel : ViewModel() {
    /**
     * pageIndex is pre-incremented, so the first loadMore asks for page 3. refresh always asks for
     * page 1 and moves refreshIndex up from 2.
     */
    private var pageIndex = 2
    private var refreshIndex= 1
    /**
     * Only loadMore checks this flag; refresh can run while a loadMore is pending.
     */
    private var loading = false

    companion object {
        /**
         * Ad callbacks and every ViewModel instance add to and take from this one list.
         */
        private val feedAds: MutableList<TTDrawFeedAd> = Collections.synchronizedList(ArrayList())
        fun loadAds(clear: Boolean, recall: Boolean = true) {
            if (clear) {
                feedAds.clear()
            }
            var _recall = recall
            // With 9 or more ads already pooled, this call loads one batch and does not chain
            // another.
            if (recall && feedAds.size >= 9) {
                _recall = false
            }
            val slotId =
                getStringWithDefaultContext(R.string.csj_ad_short_video)
            // Nothing is requested when CSJ is off or the slot string is null or empty.
            if (AdManager.csjEnabled && !slotId.isNullOrEmpty()) {
                val adSlot = slotId.let {
                    // Ads are sized to the full screen width and to the screen height minus the
                    // status bar and 50dp, three per request.
                    AdSlot.Builder()
                        .setCodeId(it)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(
                            ExtensionsUtils.getScreenWidth(),
                            (ExtensionsUtils.getScreenHeight() - ExtensionsUtils.getStatusBarHeight(
                                ActivityStackManager.getTopActivity()
                            ) - ExtensionsUtils.dpToPx(50f))
                        )
                        .setAdCount(3)
                        .build()
                }
                var ttAdNative = AdManager.ttAdManager
                    ?.createAdNative(ActivityStackManager.getTopActivity())
                ttAdNative?.loadDrawFeedAd(adSlot, object : TTAdNative.DrawFeedAdListener {
                    override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
                        if (ads != null) {
                            ads.forEach {
                                feedAds.add(it)
                            }
                        }
                        // A new request follows 100 ms later only if chaining is on, the batch had
                        // at least two ads and the pool holds at most 9. Example: pool 6 plus a
                        // batch of 3 makes 9, so it chains. The next call sees 9, turns chaining
                        // off, and stops after that batch.
                        if (!_recall || ads == null || ads.size <= 1 || feedAds.size > 9) {
                            return
                        }
                        ExtensionsUtils.postDelayed(this, 100L) {
                            loadAds(false, true)
                        }
                    }

                    // Load errors are dropped, with no retry; the next refresh or loadMore
                    // requests again.
                    override fun onError(code: Int, message: String) {
                    }

                })
            }

        }
    }

    val listLiveData by lazy {
        MutableLiveData<List<Item>>()
    }

    val secondaryListLiveData by lazy {
        MutableLiveData<List<Item>>()
    }

    val loadingLiveData by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }

    /**
     * Returns null for a null list. The counter moves on when an ad is inserted, or otherwise with
     * about 60% chance, because a random draw at or below 0.4 skips the step. When the counter
     * sits at 2 mod 3 and the pool is not empty, an ad follows the current row. With no skips,
     * rows A, B and C are followed by an ad after C. If the pool is empty at that point, the
     * counter passes 2 and the slot is lost.
     */
    private fun mergeAds(
        list: List<Item>?,
        filter: Item,
    ):MutableList<Item>?{
        var arr: MutableList<Item> = ArrayList();
        var posInPage = 0;
        if (list == null) return null;
        for (i in list) {
            arr.add(i);
            if (posInPage % 3 == 2&&feedAds.size>0) {
                feedAds[0].setCanInterruptVideoPlay(true);
                // The ad is removed from the shared pool. The first mergeAds call in loadMore or
                // refresh therefore takes ads before the second call, and the two lists can get
                // different ad placements.
                arr.add(DataItem.FACTORY.wrap(feedAds[0],filter));
                feedAds.removeAt(0);
                posInPage++;
            } else if(Math.random()<=0.4){
                continue
            }else{
                posInPage++;
            }
        }
        return arr;
    }

    fun loadMore(){
        if(loading){
            return
        }
        // Cleared once the response arrives, whatever it holds.
        loading = true
        NewsApi.getShortVideoRows(++pageIndex, 1) {
            // Cleared on any response, including failure or empty rows, so a later scroll can try
            // again.
            loading = false
            if(it != null && it.IsSuccess){
                val items = it.Rows
                if(items!= null &&items.isNotEmpty()){
                    loading = false
                    // The main list uses ShortVideoItemBinder2 rows with AdDrawItemBinder ads; the
                    // secondary list uses ShortVideoItemBinder rows with DrawAdItem ads.
                    listLiveData?.postValue(mergeAds(DataItem.FACTORY.wrapAll(items.asList(),ShortVideoItemBinder2()),AdDrawItemBinder()))
                    secondaryListLiveData?.postValue(mergeAds(DataItem.FACTORY.wrapAll(items.asList(),ShortVideoItemBinder()),DrawAdItem()))
                }
            }
            loadAds(false)
        }
    }
    fun refresh(){
        // The results are posted the same way as in loadMore, so observers that append will add
        // them after the items already shown.
        NewsApi.getShortVideoRows(1, ++refreshIndex) {
            if(it != null && it.IsSuccess){
                val items = it.Rows
                if(items!= null && items.isNotEmpty()){
                    listLiveData?.postValue(mergeAds(DataItem.FACTORY.wrapAll(items.asList(),ShortVideoItemBinder2()),AdDrawItemBinder()))
                    secondaryListLiveData?.postValue(mergeAds(DataItem.FACTORY.wrapAll(items.asList(),ShortVideoItemBinder()),DrawAdItem()))
                }
            }
            loadAds(false)
        }
    }
}
