/*
 * Handles the result of one OkHttp request by turning every outcome into a BaseParam<Any> and
 * delivering it to an optional callback on the main thread through small Runnable classes. Network
 * failures, non-success statuses and exceptions while reading or parsing all yield a synthetic
 * response with code 500. That response is built by a JSON round trip through the companion
 * TypeToken classes. A successful response delivers the parsed server JSON. The record flag
 * decides whether the raw body or error text is copied to ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper

import com.zx.zhuanqian.ui.activity.ServerTestActivty

import com.zx.common.utils.Log

import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class WithdrawWithAliPayAccountPost2(private val url: String, private val record: Ref.BooleanRef, private val callback: ((DataApiImplCty.BaseParam<Any>?) -> Unit)?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.logd("onFailure: $url")
        // The 500 fallback is serialized with one TypeToken and parsed back with another, so it
        // has the same type as a parsed success.
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<Any>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null), WithdrawWithAliPayAccountPost2Child9().type), WithdrawWithAliPayAccountPost2Child10().type)
        Handler(Looper.getMainLooper()).post(WithdrawWithAliPayAccountPost2Child11(callback, baseRsp))
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            Log.logd("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<Any>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null), WithdrawWithAliPayAccountPost2Child1().type), WithdrawWithAliPayAccountPost2Child2().type)
            Handler(Looper.getMainLooper()).post(WithdrawWithAliPayAccountPost2Child3(callback, baseRsp))
            // The body is never consumed here, so the response is closed before returning.
            response.close()
            return
        }
        try {
            // A null body fails the !! check and is handled by the catch, just as unparsable JSON
            // is.
            val rsp = response.body!!.string()
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<Any>>(rsp, WithdrawWithAliPayAccountPost2Child4().type)
            if (record.element) ServerTestActivty.responseRaw = rsp
            Handler(Looper.getMainLooper()).post(WithdrawWithAliPayAccountPost2Child5(callback, baseRsp))
        } catch (e: Exception) {
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<Any>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null), WithdrawWithAliPayAccountPost2Child6().type), WithdrawWithAliPayAccountPost2Child7().type)
            Handler(Looper.getMainLooper()).post(WithdrawWithAliPayAccountPost2Child8(callback, baseRsp))
        }
    }
}
