/*
 * Loads template native ad views for one page through the ad SDK's NativeExpressAD and returns
 * each load as an RxJava Observable. App id, position id and ad count live in companion tables
 * keyed by page and source type, which callers fill before fetching. fetchData makes a new
 * AdListener, whose loadAds starts the SDK request and routes its load callbacks into a
 * SingleSubject. The loaded list travels inside a SoftReference and is unwrapped by ListUnwrapper,
 * while the other SDK events are posted on LiveEventBus keys. bindView adds one detach listener
 * per container, marked by a view tag, which destroys the ad views found inside.
 */
package ad.tencent.nativead

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ad.loader.TwoKeyChain
import app.ui.view.ViewPredicate
import app.ui.view.ViewSearch
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.Md5Util
import com.zx.common.business.R
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.api.AbsAdRepository
import com.zx.common.utils.ActivityStackManager
import java.lang.ref.SoftReference

/**
 * Emits the list while the soft reference still holds it, otherwise completes with no item, which
 * loadAds then turns into an empty list.
 */
private object ListUnwrapper :
    io.reactivex.functions.Function<SoftReference<List<NativeExpressADView>>, io.reactivex.ObservableSource<out List<NativeExpressADView>>> {
    override fun apply(t: SoftReference<List<NativeExpressADView>>): io.reactivex.ObservableSource<out List<NativeExpressADView>> {
        val ads = t.get()
        return if (ads != null) {
            io.reactivex.Observable.just(ads)
        } else {
            io.reactivex.Observable.empty()
        }
    }

}

/**
 * 腾讯模板广告仓库
 */
class TencentNativeAdRepository(private val page: Page) :
    AbsAdRepository<NativeExpressADView>(page) {

    companion object {

        /**
         * These tables are shared by every repository instance, so a value set for a page and type
         * applies to all instances built for that page.
         */
        private val appIdStore by lazy { TwoKeyChain<Page?, AdSourceType?, String>() }

        private val positionIdStore by lazy { TwoKeyChain<Page?, AdSourceType?, String>() }

        /**
         * An entry here sets how many ads loadAD asks for; with no entry, count falls back to 10.
         */
        private val countStore by lazy { TwoKeyChain<Page?, AdSourceType?, Int>() }

        fun setAppId(page: Page?, type: AdSourceType?, appId: String) {
            appIdStore.addPair(page, type, appId)
        }

        /**
         * A page and type with no stored app id give an empty id, which is passed on to the SDK
         * unchanged.
         */
        private fun appId(page: Page, type: AdSourceType): String {
            return appIdStore.findPair(page, type) ?: ""
        }

        fun setPositionId(page: Page?, type: AdSourceType?, positionId: String) {
            positionIdStore.addPair(page, type, positionId)
        }

        private fun positionId(page: Page, type: AdSourceType): String {
            return positionIdStore.findPair(page, type) ?: ""
        }


        fun setCount(page: Page?, type: AdSourceType?, count: Int) {
            countStore.addPair(page, type, count)
        }

        private fun count(page: Page, type: AdSourceType): Int {
            // Example: after setCount(page, type, 3) a fetch calls loadAD(3); with nothing set it
            // calls loadAD(10).
            return countStore.findPair(page, type) ?: 10
        }

    }

    /**
     * Filled only through listenerFor, with at most one listener per source type.
     */
    private val adListeners: MutableMap<AdSourceType, AdListener> = mutableMapOf()

    override fun getPage(): Page {
        return page
    }

    /**
     * An inner class, so it can read the outer page and look up ids and counts for that page.
     */
    private inner class AdListener(private val type: AdSourceType) :
        NativeExpressAD.NativeExpressADListener {

        /**
         * The list is held softly, so the system can reclaim it before a subscriber reads it.
         */
        private var subject: io.reactivex.subjects.SingleSubject<SoftReference<List<NativeExpressADView>>> = io.reactivex.subjects.SingleSubject.create()

        @Synchronized
        fun loadAds(): io.reactivex.Observable<List<NativeExpressADView>> {
            // A fresh subject per load keeps an earlier completed result from being returned
            // again. Each fetch uses its own listener, so callbacks signal only the subject of
            // their own request.
            subject = io.reactivex.subjects.SingleSubject.create()
            // The top activity from ActivityStackManager is the context, and the ads are asked for
            // at full width with automatic height.
            NativeExpressAD(
                ActivityStackManager.getTopActivity(),
                ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                appIdFor(type),
                positionIdFor(type),
                this
            ).apply {
                loadAD(count(page, type))
            }
            // If the soft reference was cleared, subscribers get an empty list rather than
            // nothing, and errors from onNoAD or onADLoaded pass through unchanged.
            return subject.toObservable().flatMap(ListUnwrapper).defaultIfEmpty(mutableListOf<NativeExpressADView>())
        }

        override fun onADClicked(v: NativeExpressADView?) {
            v?.let {
                // Subscribers elsewhere listen on this exact key string, so renaming it cuts them
                // off; the other SDK callbacks follow the same pattern with their own keys.
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_model_ad_clicked", NativeExpressADView::class.java).post(v)
            }
        }

        override fun onADCloseOverlay(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_ad_close_overlay", NativeExpressADView::class.java).post(v)
            }
        }

        override fun onADClosed(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_ad_closed", NativeExpressADView::class.java).post(v)
            }
        }

        override fun onADExposure(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_model_ad_exposure", NativeExpressADView::class.java).post(v)
            }
        }

        override fun onADLeftApplication(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_ad_left_application", NativeExpressADView::class.java).post(v)
            }
        }

        /**
         * A non-null list, even an empty one, completes the load with success, and only a null
         * list turns it into an error.
         */
        override fun onADLoaded(list: List<NativeExpressADView>?) {
            list?.let {
                subject.onSuccess(SoftReference<List<NativeExpressADView>>(it))
            } ?: subject.onError(Throwable())
        }

        override fun onADOpenOverlay(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_ad_open_overlay", NativeExpressADView::class.java).post(v)
            }
        }

        override fun onNoAD(error: AdError?) {
            // The SDK's AdError is dropped, so subscribers get a Throwable with no message or
            // code.
            subject.onError(Throwable())
        }

        override fun onRenderFail(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_model_render_fail", NativeExpressADView::class.java).post(v)
            }
        }

        override fun onRenderSuccess(v: NativeExpressADView?) {
            v?.let {
                com.jeremyliao.liveeventbus.LiveEventBus.get("on_tencent_model_render_success", NativeExpressADView::class.java).post(v)
            }
        }

    }

    override fun bindView(parentView: ViewGroup?) {
        super.bindView(parentView)
        // The super call runs first either way; cleanup is only set up when there is data and a
        // container to watch.
        if (!hasData() || parentView == null) {
            return
        }
        // Destroy the ad views once the container leaves the window
        if (parentView is RecyclerView) {
            // The tag marks a container that already has a listener, so binding the same
            // RecyclerView again does not stack listeners.
            if (parentView.getTag(R.id.tencent_model_ad_attach_listener) == null) {
                val recyclerListener = object : View.OnAttachStateChangeListener {

                    override fun onViewAttachedToWindow(v: View) {
                        //ignore
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        val adapter = parentView.adapter
                        val layoutManager = parentView.layoutManager
                        adapter?.let {
                            // findViewByPosition returns only item views that are laid out now, so
                            // items already recycled off screen are skipped.
                            for (index in 0 until it.itemCount) {
                                layoutManager?.findViewByPosition(index)?.let { itemView ->
                                    val views = ViewSearch.findAllViews(
                                        itemView,
                                        NativeExpressADView::class.java,
                                        object : ViewPredicate<NativeExpressADView> { override fun test(view: NativeExpressADView) = true })
                                    for (adView in views) {
                                        adView.destroy()
                                    }
                                }
                            }
                        }
                    }
                }
                parentView.addOnAttachStateChangeListener(recyclerListener)
                parentView.setTag(R.id.tencent_model_ad_attach_listener, recyclerListener)
            }

        } else {
            val viewListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    //ignore
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // findViewInTree returns at most one view, so only the first matching ad view
                    // in the container is destroyed.
                    val nativeAdView: NativeExpressADView? =
                        ViewSearch.findViewInTree(parentView, NativeExpressADView::class.java,
                        object : ViewPredicate<NativeExpressADView> { override fun test(view: NativeExpressADView) = true })
                    nativeAdView?.destroy()
                }

            }
            // A listener object is built on every call but registered only when the container has
            // none tagged yet.
            if (parentView.getTag(R.id.tencent_model_ad_attach_listener) == null) {
                parentView.setTag(R.id.tencent_model_ad_attach_listener, viewListener)
                parentView.addOnAttachStateChangeListener(viewListener)
            }
        }

    }

    /**
     * Each fetch gets its own listener, so overlapping loads for one type keep separate results.
     */
    @Synchronized
    override fun fetchData(
        page: Page,
        adSourceType: AdSourceType,
        index: Int
    ): io.reactivex.Observable<List<NativeExpressADView>> {
        // Because the listener is new, its subject belongs only to this request and the
        // adListeners map is left untouched.
        val listener = AdListener(adSourceType)
        return listener.loadAds()
    }

    private fun appIdFor(type: AdSourceType): String {
        return appId(page, type)
    }

    private fun positionIdFor(type: AdSourceType): String {
        return positionId(page, type)
    }

    /**
     * Returns the cached listener for a type, or creates and stores one on first use.
     */
    private fun listenerFor(type: AdSourceType): AdListener {
        var it = adListeners[type]
        if (it == null) {
            it = AdListener(type)
            adListeners[type] = it
        }
        return it
    }

    override fun getLabel(data: NativeExpressADView): String {
        // Example: two ads with the same title, description and pattern type give the same MD5
        // label, since only those three fields feed the hash.
        return Md5Util.encode("tencentModel${data.boundData.title}${data.boundData.desc}${data.boundData.adPatternType}")
    }

    override fun onDataReleased(data: NativeExpressADView) {
        // Releasing data frees the SDK view, so it must not be shown after this call.
        data.destroy()
    }

}
