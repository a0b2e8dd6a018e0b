/*
 * OkHttp callback for the check-gold request that converts every outcome into a
 * BaseParam<GoldCoins> posted to callback on the main thread. A failed call, an unsuccessful
 * status and a read or parse exception each yield the fallback of code 500, message 服务器无响应 and
 * null data. The failure and unsuccessful-status paths both serialize with CheckGoldErrorParamType
 * but reparse with different data tokens. ServerTestActivty.responseRaw is written only while
 * record.element is true.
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

class CheckGoldCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((BaseParam<out GoldCoins>?) -> Unit)?
) : Callback {
    /**
     * Called on an OkHttp thread when no response arrived.
     */
    override fun onFailure(call: Call, e: IOException) {//一般往往是没网络的状态
        ToastUtils.showToastShort("onFailure: $url")
        val gson = DataApiImplCty.gson
        // Going through JSON and back produces a typed BaseParam<GoldCoins> instance rather than
        // passing the constructed object directly.
        val json = gson.toJson(BaseParam<GoldCoins>(
            500,
            "服务器无响应",
            0,
            null
        ), CheckGoldErrorParamType().type)
        val baseRsp: BaseParam<GoldCoins>? =
            gson.fromJson(json, CheckGoldFailureDataType().type)
        // The main-looper Handler moves the callback onto the UI thread.
        Handler(Looper.getMainLooper()).post(
            CheckGoldFailureRunnable(
                callback,
                baseRsp
            )
        )
        // Written after the post is queued, and null if the exception has no message.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        //服务器有响应,但可能是500,404等响应
        if (!response.isSuccessful) {
            // Closes the whole response unread, which releases the connection, and the error body
            // is dropped.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            // A fixed marker is stored because the body was closed unread.
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val gson = DataApiImplCty.gson
            val json = gson.toJson(BaseParam<GoldCoins>(
                500,
                "服务器无响应",
                0,
                null
            ), CheckGoldErrorParamType().type)
            val baseRsp: BaseParam<GoldCoins>? =
                gson.fromJson(json, CheckGoldErrorDataType().type)
            Handler(Looper.getMainLooper()).post(
                CheckGoldErrorRunnable(callback, baseRsp)
            )
        } else {
            // A null body, where !! throws, a read error or malformed JSON all end in the catch
            // below.
            try {
                val gson = DataApiImplCty.gson
                // string() reads and closes the body, and cannot be called twice.
                val json = response.body!!.string()
                // An empty body makes Gson return null, which is then passed to the callback as
                // is.
                val baseRsp: BaseParam<GoldCoins>? =
                    gson.fromJson(json, CheckGoldSuccessType().type)
                // Only set once parsing has succeeded.
                if (record.element) ServerTestActivty.responseRaw = json
                Handler(Looper.getMainLooper()).post(
                    CheckGoldSuccessRunnable(callback, baseRsp)
                )
            } catch (e: Exception) {
                //读取或解析失败时回调默认的错误结果
                val gson = DataApiImplCty.gson
                val json = gson.toJson(BaseParam<GoldCoins>(
                    500,
                    "服务器无响应",
                    0,
                    null
                ), CheckGoldCatchParamType().type)
                val baseRsp: BaseParam<GoldCoins>? =
                    gson.fromJson(json, CheckGoldCatchDataType().type)
                Handler(Looper.getMainLooper()).post(
                    CheckGoldCatchRunnable(callback, baseRsp)
                )
            }
        }
    }

}
