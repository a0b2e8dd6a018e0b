/*
 * Turns an OkHttp asynchronous call into one optional callback that always receives its result on
 * the Android main thread. A successful body is parsed by Gson. A transport failure, a non-success
 * status or any exception while reading or parsing becomes a fallback BaseParam with code 500
 * instead. When the shared record flag is true, the raw body or an error text is also kept in
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * The url only labels toasts; record is read when the reply arrives, so later flips still apply.
 */
class SetAliPayAccountInfoHttpCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((baseRsp: Any?) -> Unit)?
): Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // Serializing the fallback and parsing it back yields an object of the parse token's type,
        // matching what the success path delivers.
        val json = DataApiImplCty.gson.toJson(
            DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
            SetAliPayAccountInfoHttpType9().type
        )
        val baseRsp: Any? = DataApiImplCty.gson.fromJson(
            json,
            SetAliPayAccountInfoHttpType10().type
        )

        // OkHttp calls this off the main thread, so delivery is posted; a null callback makes the
        // Runnable do nothing.
        Handler(Looper.getMainLooper()).post(SetAliPayAccountInfoHttpRunnable11(callback, baseRsp))

        if(record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {

        if(!response.isSuccessful) {
            // The body is never read on this path, so closing releases the connection.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if(record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }

            val json = DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                SetAliPayAccountInfoHttpType1().type
            )
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(
                json,
                SetAliPayAccountInfoHttpType2().type
            )
            Handler(Looper.getMainLooper()).post(SetAliPayAccountInfoHttpRunnable3(callback, baseRsp))
            return
        }

        try {
            // A null body throws here and, like a Gson parse error, falls through to the 500
            // fallback below.
            val string = response.body!!.string()
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(string, SetAliPayAccountInfoHttpType4().type)
            if(record.element) {
                ServerTestActivty.responseRaw = string
            }
            Handler(Looper.getMainLooper()).post(SetAliPayAccountInfoHttpRunnable5(callback, baseRsp))
            return
        }
        catch (ex: Exception){
            val json = DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                SetAliPayAccountInfoHttpType6().type
            )
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(
                json,
                SetAliPayAccountInfoHttpType7().type
            )
            Handler(Looper.getMainLooper()).post(SetAliPayAccountInfoHttpRunnable8(callback, baseRsp))
            return
        }
    }

}
