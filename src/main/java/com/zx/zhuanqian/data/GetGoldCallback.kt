/*
 * Receives the outcome of an asynchronous OkHttp call for gold coins and hands one
 * BaseParam<GoldCoins> to the optional callback on the main thread. A successful body is parsed
 * with Gson. A transport failure, a non-success status, or a body that cannot be read or parsed
 * instead becomes the 500 fallback built by a Gson round trip. When the shared record flag is set,
 * ServerTestActivty.responseRaw receives the raw body, the exception message or a fixed note.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * record is a Ref.BooleanRef, so its element is read when each result arrives rather than fixed
 * when the callback is built.
 */
class GetGoldCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((Any?) -> Unit)?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // OkHttp invokes these methods off the main thread; posting through a main-looper Handler
        // runs the callback on the UI thread.
        val t = Handler(Looper.getMainLooper())
        DataApiImplCty.apply {
            // Fallback result: a 500 BaseParam turned into the expected type through Gson
            val errObj =
                gson.fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldBaseParamNetworkToken().type), GoldCoinsNetworkToken().type)
            t.post { callback?.invoke(errObj) }
        }

        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val t = Handler(Looper.getMainLooper())
        if (!response!!.isSuccessful) {
            // The body is never read on this path, so closing the response here is what releases
            // its connection.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            DataApiImplCty.apply {
                val errObj =
                    gson.fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldBaseParamErrorToken().type), GoldCoinsErrorToken().type)
                t.post { callback?.invoke(errObj) }
            }
        } else {
            try {
                // string() reads and closes the whole body; if it or fromJson throws, the catch
                // posts the fallback and responseRaw keeps its previous value.
                val body = response!!.body!!.string()
                DataApiImplCty.apply {
                    val retObj = gson.fromJson<BaseParam<GoldCoins>>(body, GoldCoinsSuccessToken().type)
                    if (record.element) {
                        ServerTestActivty.responseRaw = body
                    }
                    t.post {
                        callback?.invoke(retObj)
                    }
                }
            } catch (e: Exception) {
                // Same fallback shape as the other paths, so the callback always receives a
                // BaseParam<GoldCoins>, whether real or fallback.
                DataApiImplCty.apply {
                    val errObj =
                        gson.fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldBaseParamFallbackToken().type), GoldCoinsFallbackToken().type)
                    t.post { callback?.invoke(errObj) }
                }
            }
        }
    }
}
