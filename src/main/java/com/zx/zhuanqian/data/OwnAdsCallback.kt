package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper

import com.zx.zhuanqian.ui.activity.ServerTestActivty

import app.download.ToastUtils

import java.io.IOException
import java.net.HttpURLConnection

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 网络接口回调类
 */
class OwnAdsCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>) -> Unit)?
) : Callback {

    /**
     * OkHttp calls this on its own thread when no reply arrives, so the listener is reached only
     * through the posted Runnable, never called directly.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val baseParam =
            DataApiImplCty.BaseParam<Array<String>>(HttpURLConnection.HTTP_INTERNAL_ERROR, "服务器无响应", 0, null)
        // The JSON round trip retypes the envelope: 500, the message, 0 and null come back as a
        // BaseParam typed for ArrayList<OwnAdListItem>.
        val rsp = DataApiImplCty.gson.toJson(baseParam, OwnAdsFailureRawTypeToken().type)
        val req = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>(
            rsp,
            OwnAdsFailureTypeToken().type
        )
        Handler(Looper.getMainLooper()).post(OwnAdsFailureRunnable(callback, req))
        // record is a Ref, read at this moment, so a flag the caller flips after building the
        // callback still takes effect.
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            try {
                // string() reads the whole body and closes it; a null body or malformed JSON
                // throws and lands in the catch branch.
                val json = response.body!!.string()
                val req =
                    DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>(
                        json,
                        OwnAdsSuccessTypeToken().type
                    )
                // A raw copy is kept only when parsing succeeds; the catch branch records nothing.
                if (record.element) {
                    ServerTestActivty.responseRaw = json
                }
                Handler(Looper.getMainLooper()).post(OwnAdsSuccessRunnable(callback, req))
            } catch (e: Exception) {
                val baseParam =
                    DataApiImplCty.BaseParam<Array<String>>(
                        HttpURLConnection.HTTP_INTERNAL_ERROR,
                        "服务器无响应",
                        0,
                        null
                    )
                val rsp = DataApiImplCty.gson.toJson(
                    baseParam,
                    OwnAdsCatchRawTypeToken().type
                )
                val req =
                    DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>(
                        rsp,
                        OwnAdsCatchTypeToken().type
                    )
                Handler(Looper.getMainLooper()).post(OwnAdsCatchRunnable(callback, req))
            }
        } else {
            // The body of a failed status is never read, so closing here releases the connection.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                // Stores a fixed marker text rather than the body, which is not read on this path.
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val baseParam =
                DataApiImplCty.BaseParam<Array<String>>(HttpURLConnection.HTTP_INTERNAL_ERROR, "服务器无响应", 0, null)
            val rsp = DataApiImplCty.gson.toJson(baseParam, OwnAdsErrorRawTypeToken().type)
            val req = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>(
                rsp,
                OwnAdsErrorTypeToken().type
            )
            Handler(Looper.getMainLooper()).post(OwnAdsErrorRunnable(callback, req))
        }
    }
}
