/*
 * Handles the OkHttp result of a request whose successful body Gson parses into BaseParam of
 * DataApiImplCty.SettingsData. Small named classes supply each Gson type and each main-thread
 * delivery: GlobalSettingsToken subclasses give the types, and GlobalSettingsDelivery Runnables
 * carry callback and result to the main looper. Failure, a non-2xx status and exceptions each
 * produce a code-500 BaseParam with a fixed message.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class GlobalSettingsCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((Any?) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // Token9 has a wildcard argument. It only guides serialization of the fallback, whose
        // payload is null.
        val type =
            GlobalSettingsToken9().type
        val json: String =
            DataApiImplCty.gson.toJson(
                BaseParam<Any>(
                    500,
                    "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null
                ),
                type
            )
        // Parsing back with Token10 gives a BaseParam typed for SettingsData with a null payload.
        val type2 =
            GlobalSettingsToken10().type
        val rsp: Any? =
            DataApiImplCty.gson.fromJson(json, type2)
        // GlobalSettingsDelivery11 calls callback with rsp on the main thread, or does nothing if
        // callback is null.
        Handler(Looper.getMainLooper()).post(
            GlobalSettingsDelivery11(
                callback,
                rsp
            )
        )
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx status sends the 500 fallback, closes the response and returns without reading the body.
        if (!response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val type =
                GlobalSettingsToken1().type
            val json: String =
                DataApiImplCty.gson.toJson(
                    BaseParam<Any>(
                        500,
                        "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null
                    ),
                    type
                )
            val type2 =
                GlobalSettingsToken2().type
            val baseRsp: Any? =
                DataApiImplCty.gson.fromJson(json, type2)
            Handler(Looper.getMainLooper()).post(
                GlobalSettingsDelivery3(
                    callback,
                    baseRsp
                )
            )
            // Without this the unread body would keep the connection held.
            response.close()
            return
        }
        try {
            // string() reads and closes the body. A null body throws here and falls into the
            // catch.
            val json: String = response.body!!.string()
            // Token4's nullable markers do not change the Java type Gson sees, which is BaseParam
            // of SettingsData.
            val type =
                GlobalSettingsToken4().type
            val baseRsp: Any? =
                DataApiImplCty.gson.fromJson(json, type)
            if (record.element) {
                ServerTestActivty.responseRaw = json
            }
            Handler(Looper.getMainLooper()).post(
                GlobalSettingsDelivery5(
                    callback,
                    baseRsp
                )
            )
        } catch (e: Exception) {
            // This path shows no toast and makes no responseRaw update. The fallback is built the
            // same way as in onFailure.
            val type =
                GlobalSettingsToken6().type
            val json: String =
                DataApiImplCty.gson.toJson(
                    BaseParam<Any>(
                        500,
                        "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null
                    ),
                    type
                )
            val type2 =
                GlobalSettingsToken7().type
            val baseRsp: Any? =
                DataApiImplCty.gson.fromJson(json, type2)
            Handler(Looper.getMainLooper()).post(
                GlobalSettingsDelivery8(
                    callback,
                    baseRsp
                )
            )
        }
    }

}
