/*
 * Delivers the result of a profit request to callback as a BaseParam of TljProfitItem, always by
 * posting to the main looper, because OkHttp calls back on its own thread. Each failure kind
 * builds a 500 result with a null last argument, serializes it through a star-projected token and
 * parses it back through a TljProfitItem token. ServerTestActivty.responseRaw is a shared static
 * written from this background thread.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.common.utils.Log
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljProfitItem
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Hands the parsed response, or a 500 error round-tripped through Gson, to the callback on the main thread.
 */
class TljProfitHttpCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: Function1<Any?, Unit>?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.logd("onFailure: ${url}")
        // The star-projected token is used for writing and the typed token for reading, so the
        // object handed on is freshly built by Gson.
        val json: String = DataApiImplCty.gson.toJson(
            BaseParam<TljProfitItem>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null),
            TljProfitType9().type
        )
        val result: BaseParam<TljProfitItem>? = DataApiImplCty.gson.fromJson(json, TljProfitType10().type)
        // A null callback is allowed; the runnable then does nothing.
        Handler(Looper.getMainLooper()).post(TljProfitRunnable11(callback, result))
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // For example, a 404 or 500 from the server takes this branch and the body is never read.
        if (!response.isSuccessful) { //返回非 200 状态时执行
            Log.logd("onResponse error: ${url}")
            if (record.element) {
                // The marker text is stored as-is, so readers of responseRaw see this fixed string
                // rather than a status code.
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val json: String = DataApiImplCty.gson.toJson(
                BaseParam<TljProfitItem>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null),
                TljProfitType1().type
            )
            val result: BaseParam<TljProfitItem>? = DataApiImplCty.gson.fromJson(json, TljProfitType2().type)
            Handler(Looper.getMainLooper()).post(TljProfitRunnable3(callback, result))
            response.close()
            return
        }
        try {
            // If body is null, the !! below throws NullPointerException, which the catch turns
            // into the 500 result.
            val body = response.body
            val json: String = body!!.string()
            val result: BaseParam<TljProfitItem>? = DataApiImplCty.gson.fromJson(json, TljProfitType4().type)

            // record is a Ref.BooleanRef read at this moment, so a change by its holder after the
            // request started still applies.
            if (record.element) {
                ServerTestActivty.responseRaw = json
            }
            Handler(Looper.getMainLooper()).post(TljProfitRunnable5(callback, result))
        } catch (e: Exception) {
            val json: String = DataApiImplCty.gson.toJson(
                BaseParam<TljProfitItem>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null),
                TljProfitType6().type
            )
            val result: BaseParam<TljProfitItem>? = DataApiImplCty.gson.fromJson(json, TljProfitType7().type)
            Handler(Looper.getMainLooper()).post(TljProfitRunnable8(callback, result))
        }
    }
}
