/*
 * Caches ads per AdSourceType for one Page. It refills each cache through a caller-supplied
 * initializer Observable and hands ads out from the front of the cache. load, fetchAds and
 * requestData each reset the retry counter and call requestAd. requestAd fetches a batch only when
 * the source is not already updating, is under the retry limit, lacks request-limit ads and is at
 * least 1500 ms past its last request, then schedules another requestAd about 1500 ms after each
 * response or error. addAds drops labels already shown, removed or cached, trims the cache and
 * posts an on_repository_notify event when ads are available.
 */
package ad.loader

import android.annotation.SuppressLint
import android.view.ViewGroup
import app.ad.facade.AdFacade
import ad.display.control.AdManager
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.utils.doNothing
import com.zx.common.utils.observeIO
import com.zx.common.utils.subscribeIO
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Observable
import java.util.Collections
import java.util.concurrent.TimeUnit

abstract class AdLoader2<T>(private val page: Page) : AdBinder<T> {
    override fun getPage() = page

    companion object {
        /**
         * Shared by every loader instance: labels handed out by pollAd, keyed by source type, so
         * an ad shown by one loader is filtered from other loaders' batches of that source unless
         * blockCheck is true.
         */
        private val shownIds = mutableMapOf<AdSourceType, MutableList<String>>()
        private val managerPool by lazy {
            ThreeKeyChain<Page, AdType<*, *>, AdSourceType, Int>()
        }
    }

    /**
     * Must be set through setInitializer before load, fetchAds or requestData triggers a request,
     * otherwise reading this lateinit property throws.
     */
    private lateinit var initializer: (AdSourceType, Int) -> Observable<PagedItem<List<T>>>
    /**
     * Number of 100 ms ticks that requestData waits in steamSafe mode before giving up.
     */
    protected var maxCountProvider: (AdType<*, *>, AdSourceType, Page) -> Int =
        { _, _, _ -> AdFacade.retryCount }
    protected var enabledCheck: (AdType<*, *>, AdSourceType, Page) -> Boolean =
        { _, _, _ -> AdFacade.enabled }
    /**
     * When true, shown labels are neither recorded by markShown nor consulted by isShown, so ads
     * may repeat.
     */
    protected var blockCheck: (AdType<*, *>, AdSourceType, Page) -> Boolean =
        { _, _, _ -> AdFacade.fallbackEnabled }
    /**
     * A false entry makes addAds store every ad of that source without any deduplication; a
     * missing entry counts as true.
     */
    protected var canLoadMap = mutableMapOf<AdSourceType, Boolean>()
    /**
     * Written only by load, and read only for TYPE_SINGLE and TYPE_THREE in isSourceReady.
     */
    protected val loadingMap = mutableMapOf<AdSourceType, Boolean>()
    protected var cacheLimit = 100
    /**
     * Upper bound that canRetry compares with retryCountMap.
     */
    protected var retryLimitProvider: (AdType<*, *>, AdSourceType, Page) -> Int =
        { _, _, _ -> AdFacade.batchSize }

    /**
     * requestAd stops refilling a source once its cache holds this many ads.
     */
    protected var requestLimitProvider: (AdType<*, *>, AdSourceType, Page) -> Int =
        { _, _, _ -> AdFacade.threadCount }

    /**
     * Decides which source's cache each fetched ad goes into; the default keeps the requested
     * source.
     */
    private var sourceParser: (T, AdType<T, *>, AdSourceType, Page) -> AdSourceType =
        { _, _, t, _ -> t }

    private val repository: MutableMap<AdSourceType, MutableList<T>>
            by lazy { Collections.synchronizedMap<AdSourceType, MutableList<T>>(mutableMapOf()) }

    private val countMap: MutableMap<AdSourceType, Int>
            by lazy { Collections.synchronizedMap<AdSourceType, Int>(mutableMapOf()) }

    private val retryCountMap: MutableMap<AdSourceType, Int>
            by lazy { Collections.synchronizedMap<AdSourceType, Int>(mutableMapOf()) }

    /**
     * True while a request for the source is in flight, which blocks overlapping requests.
     */
    private val updateStateMap: MutableMap<AdSourceType, Boolean>
            by lazy { Collections.synchronizedMap<AdSourceType, Boolean>(mutableMapOf()) }

    private var lastRequestTimes = mutableMapOf<AdSourceType, Long>()

    fun hasEnoughAds(adSourceType: AdSourceType, threshold: Int): Boolean {
        return isSourceReady(adSourceType)
                && enabledCheck(getType(), adSourceType, page)
                && getCachedCount(adSourceType) >= threshold
    }

    private fun parseSource(ad: T, adSourceType: AdSourceType): AdSourceType {
        return sourceParser(ad, getType(), adSourceType, page)
    }

    private fun markShown(adSourceType: AdSourceType, label: String) {
        if (blockCheck(getType(), adSourceType, page)) return
        synchronized(shownIds) {
            var list = shownIds[adSourceType]
            if (list == null) {
                list = Collections.synchronizedList(ArrayList())
                shownIds[adSourceType] = list
            }
            list?.add(label)
        }
    }

    @Synchronized
    open fun removeAd(adSourceType: AdSourceType, ad: T) {
        if (!isSourceReady(adSourceType) || !enabledCheck(getType(), adSourceType, page)) return
        if (ad == null) return
        repository[adSourceType]?.remove(ad)
        AdManager.getRemovalStore().removeAd(getLabel(ad))
    }

    private fun clearRetryCount(adSourceType: AdSourceType) {
        retryCountMap[adSourceType] = -1
    }

    // Keeps only the newest cacheLimit ads of the source
    private fun trimRepository(adSourceType: AdSourceType) {
        val list = repository[adSourceType]
        // Ads are appended at the end, so dropping the first diff keeps the newest: 130 cached
        // with cacheLimit 100 gives diff 30 and keeps indices 30 to 129.
        val diff = list?.size?.minus(cacheLimit) ?: 0
        if (diff > 0 && list != null) {
            // Copies into a new list because subList is only a view backed by the old list.
            val list2 = Collections.synchronizedList(ArrayList(list.subList(diff, list.size)))
            repository[adSourceType] = list2
        }
    }

    // Initialization

    fun setInitializer(initializer: (AdSourceType, Int) -> Observable<PagedItem<List<T>>>) {
        this.initializer = initializer
    }

    fun setSourceParser(parser: (T, AdType<T, *>, AdSourceType, Page) -> AdSourceType) {
        this.sourceParser = parser
    }

    fun setUpdating(adSourceType: AdSourceType, status: Boolean) {
        updateStateMap[adSourceType] = status
    }

    /**
     * A source with no recorded request counts from 0, so its first request passes this check.
     */
    private fun isIntervalElapsed(adSourceType: AdSourceType)
            = System.currentTimeMillis() - (lastRequestTimes[adSourceType] ?: 0L) >= 1500

    /**
     * After a reset the count is -1, each started request adds 1 and each non-empty batch adds 1
     * more; with limit 3 the counts checked are -1, 1 and 3, and the fourth check sees 5 and
     * stops.
     */
    private fun canRetry(adSourceType: AdSourceType) =
        (retryCountMap[adSourceType] ?: -1) <= retryLimitProvider(getType(), adSourceType, page)

    @Synchronized
    open fun getCachedCount(adSourceType: AdSourceType): Int {
        if (isSourceReady(adSourceType) && enabledCheck(getType(), adSourceType, page)) {
            return repository[adSourceType]?.size ?: 0
        }
        return 0
    }

    fun getRequestLimit(adSourceType: AdSourceType)
            = requestLimitProvider(getType(), adSourceType, page)

    private fun isUpdating(adSourceType: AdSourceType) = updateStateMap[adSourceType] ?: false

    @Synchronized
    private fun isAllowed(adSourceType: AdSourceType) = canLoadMap[adSourceType] ?: true

    @Synchronized
    override fun load(type: AdSourceType) {
        if (enabledCheck(getType(), type, page)) {
            loadingMap[type] = true
            resetAndRequest(type)
        }
    }

    // Request Workflow

    private fun resetAndRequest(adSourceType: AdSourceType) {
        // Resetting here gives every load, fetchAds or requestData call a fresh round of retries.
        clearRetryCount(adSourceType)
        requestAd(adSourceType)
    }

    @SuppressLint("CheckResult")
    @Synchronized
    protected fun requestAd(adSourceType: AdSourceType) {
        if (!isUpdating(adSourceType) && canRetry(adSourceType)
            && !hasEnoughAds(adSourceType, getRequestLimit(adSourceType))
            && isIntervalElapsed(adSourceType)
        ) {
            // Recorded before the call; the retry timer only starts after the response, so it
            // fires at least 1500 ms after this time.
            lastRequestTimes[adSourceType] = System.currentTimeMillis()
            setUpdating(adSourceType, true)
            startRetryCount(adSourceType)
            // Passes countMap's entry for the source, 0 when absent, along with the source type.
            initializer(adSourceType, getRequestCount(adSourceType))
                .subscribeIO().observeIO().subscribe(
                {
                    setUpdating(adSourceType, false)
                    // An empty batch never reaches addAds, so this attempt adds only the 1 from
                    // startRetryCount.
                    if (it.value.isEmpty()) {
                        // Emits once after its 1500 ms initial delay because of take(1), and
                        // requestAd re-applies all gating checks when called.
                        Observable.interval(1500, 1000, TimeUnit.MILLISECONDS).take(1)
                            .map { requestAd(adSourceType) }.doNothing()
                    } else {
                        // Failures while storing are caught so the follow-up request below is
                        // still scheduled.
                        try {
                            addAds(it.value, adSourceType)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Observable.interval(1500, 1000, TimeUnit.MILLISECONDS).take(1)
                            .map { requestAd(adSourceType) }.doNothing()
                    }
                }, {
                    // Clears the in-flight flag on error too, otherwise the source would stay
                    // blocked from further requests.
                    setUpdating(adSourceType, false)
                    it.printStackTrace()
                    Observable.interval(1500, 1000, TimeUnit.MILLISECONDS).take(1)
                        .map { requestAd(adSourceType) }.doNothing()
                }
            )
        }
    }

    @Synchronized
    fun addAds(ads: List<T>, requested: AdSourceType) {
        // Counts a successful batch, so non-empty responses use up the retry budget twice as fast
        // as empty ones.
        incrementRetryCount(requested)
        for (ad in ads) {
            val adSourceType = parseSource(ad, requested)
            val list = getRepositoryList(adSourceType)

            // Sources marked not allowed keep every ad, even duplicates or already shown ones.
            if (!isAllowed(adSourceType)) {
                list.add(ad)
                continue
            }

            val label = getLabel(ad)
            val manager = AdManager.getRemovalStore()

            // An ad is kept only if the removal store does not report its label, it has not been
            // shown, and no cached ad has the same label.
            if (!manager.hasAdRemoved(label) && !isShown(adSourceType, label)
                && list.none { getLabel(it) == getLabel(ad) }
            ) {
                list.add(ad)
            }
        }
        // Only the requested source is trimmed, even when sourceParser routed ads into other
        // caches.
        trimRepository(requested)
        // The event carries page, type and source so listeners can tell which cache gained ads.
        if (hasAvailable(requested)) {
            val obj = AdBinder.KeyWrapper(page, getType(), requested)
            LiveEventBus.get("on_repository_notify", obj.javaClass).post(obj)
        }
    }

    // User Request

    @Synchronized
    open fun fetchAds(adSourceType: AdSourceType, threshold: Int): List<T> {
        if (!isSourceReady(adSourceType) || !enabledCheck(getType(), adSourceType, page)) return ArrayList()
        // Starts a refill before taking ads, so the cache is topped up again after this call
        // drains it.
        resetAndRequest(adSourceType)
        // All or nothing: fewer than threshold cached ads returns an empty list and removes
        // nothing.
        if (hasEnoughAds(adSourceType, threshold)) {
            val result = ArrayList<T>()
            for (i in 0 until threshold) {
                pollAd(adSourceType)?.let {
                    result.add(it)
                }
            }
            return result
        } else {
            return ArrayList()
        }
    }

    @Synchronized
    protected fun pollAd(adSourceType: AdSourceType): T? {
        val list = repository[adSourceType] ?: return null
        if (list.isEmpty()) return null
        // Index 0 holds the oldest ad, since addAds appends.
        val item = list.removeAt(0)
        markShown(adSourceType, getLabel(item))
        return item
    }

    @Synchronized
    override fun requestData(adSourceType: AdSourceType, threshold: Int, steamSafe: Boolean): Observable<List<T>> {
        if (!isSourceReady(adSourceType) || !enabledCheck(getType(), adSourceType, page)) {
            return Observable.empty()
        }
        resetAndRequest(adSourceType)

        // In steamSafe mode ticks every 100 ms starting at 0 until enough ads exist or the tick
        // index exceeds maxCount; with maxCount 30 it gives up on tick 31, about 3.1 s, and emits
        // nothing.
        return if (steamSafe) {
            Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .filter {
                    it.isLoadDone(adSourceType, threshold)
                }.take(1L).flatMap {
                    if (hasEnoughAds(adSourceType, threshold)) {
                        Observable.just(fetchAds(adSourceType, threshold))
                    } else {
                        Observable.empty()
                    }
                }
        } else {
            // Takes whatever is cached right now, which is an empty list if the cache is short.
            Observable.just(fetchAds(adSourceType, threshold)).observeIO()
        }
    }

    /**
     * The receiver is the interval tick index.
     */
    private fun Long.isLoadDone(adSourceType: AdSourceType, threshold: Int)
            = hasEnoughAds(adSourceType, threshold) || this > maxCountProvider(getType(), adSourceType, page)

    fun getRequestCount(adSourceType: AdSourceType): Int {
        return countMap[adSourceType] ?: 0
    }

    fun startRetryCount(adSourceType: AdSourceType) {
        // A missing entry counts as -1, so the first start yields 0.
        retryCountMap[adSourceType] = (retryCountMap[adSourceType] ?: -1) + 1
    }

    fun incrementRetryCount(adSourceType: AdSourceType) {
        retryCountMap[adSourceType] = (retryCountMap[adSourceType] ?: 0) + 1
    }

    @Synchronized
    fun getRepositoryList(adSourceType: AdSourceType): MutableList<T> {
        return repository[adSourceType] ?: Collections.synchronizedList(ArrayList<T>()).apply {
            repository[adSourceType] = this
        }
    }

    fun isShown(adSourceType: AdSourceType, label: String): Boolean {
        if (blockCheck(getType(), adSourceType, page)) return false
        // Reads the list reference under the shownIds lock, then checks the synchronized list
        // itself.
        return synchronized(shownIds) { shownIds[adSourceType] }?.contains(label) == true
    }

    fun isAnyEnabled(): Boolean {
        // True only after load has been called for TYPE_SINGLE or TYPE_THREE.
        return isSourceReady(AdSourceType.TYPE_SINGLE) || isSourceReady(AdSourceType.TYPE_THREE)
    }

    // The on-demand source types are only ready after load() was called for them
    fun isSourceReady(type: AdSourceType): Boolean {
        return if (type == AdSourceType.TYPE_SINGLE || type == AdSourceType.TYPE_THREE) {
            loadingMap[type] ?: false
        } else {
            true
        }
    }

    @Synchronized
    fun hasAvailable(type: AdSourceType): Boolean {
        if (isSourceReady(type) && enabledCheck(getType(), type, page)) {
            // Means at least one cached ad is ready to hand out.
            return hasEnoughAds(type, 1)
        }
        return false
    }

    @Synchronized
    override fun destroy() {
    }

    override fun bindView(parent: ViewGroup?) {
    }
}
