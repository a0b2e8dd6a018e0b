package lib.reader.sdk.config

import app.coroutine.PreferenceDelegate
import app.resource.AppResource

/**
 * The reader's book-city page and its three ad slots. The remote values are the settings fetched
 * into AppResource (lyqAdUrl1-3, MyAdUrl); the slots keep what was set last.
 */
class ReaderAdConfig private constructor() {

    private var savedAdUrl1: String by PreferenceDelegate({ "reader_ad_url1" }, String::class.java, "")
    private var savedAdUrl2: String by PreferenceDelegate({ "reader_ad_url2" }, String::class.java, "")
    private var savedAdUrl3: String by PreferenceDelegate({ "reader_ad_url3" }, String::class.java, "")

    fun getBookCityUrl(): String = AppResource.free_novel_url

    fun getRemoteAdUrl1(): String? = AppResource.lyqAdUrl1
    fun getRemoteAdUrl2(): String? = AppResource.lyqAdUrl2
    fun getRemoteAdUrl3(): String? = AppResource.lyqAdUrl3
    fun getRemoteCommonAdUrl(): String? = AppResource.myAdUrl

    fun setAdUrl1(url: String) { savedAdUrl1 = url }
    fun setAdUrl2(url: String) { savedAdUrl2 = url }
    fun setAdUrl3(url: String) { savedAdUrl3 = url }
    fun getAdUrl3(): String? = savedAdUrl3

    companion object {
        val instance: ReaderAdConfig by lazy { ReaderAdConfig() }
    }
}
