/*
 * Handles the outcome of an OkHttp call for goods info and delivers one value to the optional
 * callback on the main looper. Failure, non-success status and caught exceptions each send a 500
 * error object typed with TljGoodsInfoItem and a null payload. A successful body is parsed as
 * BaseParam<TljGoodsInfoItem>. When record.element is set, the body or error text is copied to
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

class GoodsInfoCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((Any?) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.loge("onFailure: $url")
        val gson = DataApiImplCty.getGson()
        // The error object is serialized with a wildcard token and parsed back with the typed
        // token. The caller then gets the same shape as a successful reply.
        val baseParamErrorChild = DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>(500, "服务器无响应", 0, null)
        val baseParamErrorChildJson = gson.toJson(baseParamErrorChild, GoodsInfoFailRawType().type)
        val baseRspError: Any? = gson.fromJson(
            baseParamErrorChildJson, GoodsInfoFailType().type
        )

        // The Runnable is posted so the callback runs on the main thread, not on the OkHttp
        // thread.
        Handler(Looper.getMainLooper()).post(GoodsInfoFailCallback(callback, baseRspError))

        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The whole response is closed because its body is not read on this path.
            response.close()
            Log.loge("onResponse error: $url")

            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val gson = DataApiImplCty.getGson()
            val baseParamErrorChild = DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>(500, "服务器无响应", 0, null)
            val baseParamErrorChildJson = gson.toJson(baseParamErrorChild, GoodsInfoErrorRawType().type)
            val baseRspError: Any? = gson.fromJson(
                baseParamErrorChildJson, GoodsInfoErrorType().type
            )
            Handler(Looper.getMainLooper()).post(GoodsInfoErrorCallback(callback, baseRspError))
        } else {
            try {
                // string() reads the whole body. A null body or bad JSON throws into the catch,
                // which posts the 500 object without touching responseRaw.
                val body = response.body!!.string()
                val baseRspOk: Any? = DataApiImplCty.getGson().fromJson(body, GoodsInfoOkType().type)
                if (record.element) {
                    ServerTestActivty.responseRaw = body
                }
                Handler(Looper.getMainLooper()).post(GoodsInfoOkCallback(callback, baseRspOk))
            } catch (e: Exception) {
                val gson = DataApiImplCty.getGson()
                val baseParamErrorChild = DataApiImplCty.BaseParam<DataApiImplCty.TljGoodsInfoItem>(500, "服务器无响应", 0, null)
                val baseParamErrorChildJson = gson.toJson(baseParamErrorChild, GoodsInfoCatchRawType().type)
                val baseRspError: Any? = gson.fromJson(
                    baseParamErrorChildJson, GoodsInfoCatchType().type
                )
                Handler(Looper.getMainLooper()).post(GoodsInfoCatchCallback(callback, baseRspError))
            }
        }
    }

}
