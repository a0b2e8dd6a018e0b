package ad.loader

import io.reactivex.Observable

/**
 * Loads ads keyed by [K] (the source type) and hands them out as lists of [D].
 */
interface AdLoader<K, D> {

    fun load(type: K)

    fun destroy()

    fun requestData(type: K, pageSize: Int, isInit: Boolean): Observable<List<D>>

    /**
     * Called when ads for the wrapper's page, type and source arrived. Nothing by default.
     */
    fun onRepositoryNotify(wrapper: AdBinder.KeyWrapper) {}
}
