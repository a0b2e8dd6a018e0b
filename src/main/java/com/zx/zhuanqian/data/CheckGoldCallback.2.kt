/*
 * Handles the async OkHttp result of a gold-coin request and posts a BaseParam<GoldCoins> to the
 * optional callback on the main thread. Network failures, non-2xx responses and unreadable or
 * unparsable bodies all become the same synthetic 500 result, built by a Gson round trip so it has
 * the callback's type. When record.element is true, the raw JSON or an error text is also stored
 * in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CheckGoldCallback2(val url: String, val record: Ref.BooleanRef, val callback: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?) : Callback {
    /**
     * OkHttp calls this when no response arrived (I/O error, timeout or cancellation), so there is
     * nothing to close.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: ${url}")
        val data = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
        // Serializing as BaseParam<*> and parsing back as BaseParam<GoldCoins> gives the fallback
        // the callback's generic type while its null payload stays null.
        val json = DataApiImplCty.gson.toJson(data, object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type)
        val baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(json, object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
        // OkHttp invokes callbacks on a worker thread, so delivery is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            callback?.invoke(baseParam)
        }

        // The Ref is read at callback time, so a flag changed after this object was created still
        // applies.
        if(record.element){
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {

        // On a non-2xx status the body is never read, so the response is closed before returning.
        if(!response.isSuccessful ){
            ToastUtils.showToastShort("onResponse error: ${url}")
            if (record.element)
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null), object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type), object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(baseParam)
            }
            response.close()
            return
        }
        //解析
        try{
            // string() reads and closes the whole body; a null body throws here and falls to the
            // catch.
            val json = response.body!!.string()
            val p=DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(json, object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
            // Recording happens only after parsing succeeds, so a malformed body leaves
            // responseRaw unchanged.
            if (record.element)
                ServerTestActivty.responseRaw = json
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(p)
            }
        }catch (e:Exception){
            // Any read or parse error yields the same synthetic 500 result as a network failure.
            val baseParam2 = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null), object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type), object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(baseParam2)
            }
        }

    }
}
