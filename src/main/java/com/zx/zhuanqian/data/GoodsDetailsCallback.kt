/*
 * Handles the outcome of an OkHttp call for goods details and hands the optional callback one
 * parsed value on the main looper. A network failure, a non-success status and an unreadable body
 * each produce the same 500 error object with a fixed message. Only the good path passes on the
 * server's own reply. When record.element is true, the raw body or error text is also kept in
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.common.utils.Log
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class GoodsDetailsCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((Any?) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.loge("onFailure: $url")
        val gson = DataApiImplCty.getGson()
        // The error object is written to JSON with one type token and parsed back with another.
        // This gives the caller the same Gson-parsed form as a real reply.
        val baseParamErrorChild = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
        val baseParamErrorChildJson = gson.toJson(baseParamErrorChild, TljGoodsDetailsType9().type)
        val baseRspDetailsError: Any? = gson.fromJson(
            baseParamErrorChildJson, TljGoodsDetailsType10().type
        )

        // Posting to the main looper runs the callback on the UI thread rather than on the OkHttp
        // worker thread.
        Handler(Looper.getMainLooper()).post(TljGoodsDetailsPost11(callback, baseRspDetailsError))

        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            Log.loge("onResponse error: $url")
            // The body is never read on this path, so it is closed here to free the connection.
            response.body?.close()

            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val gson = DataApiImplCty.getGson()
            val baseParamErrorChild = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
            val baseParamErrorChildJson = gson.toJson(baseParamErrorChild, TljGoodsDetailsType1().type)
            val baseRspDetailsError: Any? = gson.fromJson(
                baseParamErrorChildJson, TljGoodsDetailsType2().type
            )

            Handler(Looper.getMainLooper()).post(TljGoodsDetailsPost3(callback, baseRspDetailsError))
        } else {
            try {
                // A missing body makes this throw. Like a parse failure, it falls into the catch
                // below, which posts the 500 object and leaves responseRaw unchanged.
                val body = response.body!!.string()
                val baseRspDetailsOk: Any? = DataApiImplCty.getGson().fromJson(body, TljGoodsDetailsType4().type)

                if (record.element) {
                    ServerTestActivty.responseRaw = body
                }
                Handler(Looper.getMainLooper()).post(TljGoodsDetailsPost5(callback, baseRspDetailsOk))

            } catch (e: Exception) {
                val gson = DataApiImplCty.getGson()
                val baseParamErrorChild = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
                val baseParamErrorChildJson = gson.toJson(baseParamErrorChild, TljGoodsDetailsType6().type)
                val baseRspDetailsCatch: Any? = gson.fromJson(
                    baseParamErrorChildJson, TljGoodsDetailsType7().type
                )

                Handler(Looper.getMainLooper()).post(TljGoodsDetailsPost8(callback, baseRspDetailsCatch))
            }
        }
    }

}
