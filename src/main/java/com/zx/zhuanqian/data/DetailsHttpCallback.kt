/*
 * Handles the outcome of an OkHttp detail request and delivers a BaseParam<Row> to the caller on
 * the main thread. Transport failures, unsuccessful status codes and unreadable bodies each
 * produce a placeholder: BaseParam(null, false) is written to JSON and read back as
 * BaseParam<Row>. Otherwise the body is parsed. Each outcome is wrapped in its own DetailsRunnable
 * and posted to the main looper, so callers may touch views directly.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper

import app.download.ToastUtils

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class DetailsHttpCallback(private val callback: ((NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit), private val url: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToast("onFailure: $url")

        val json = NewsApiImpl.gson.toJson(NewsApiImpl.BaseParam<Any>(null, false), DetailsType9().type)
        val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(json, DetailsType10().type)
        Handler(Looper.getMainLooper()).post(DetailsRunnable11(callback, baseRsp))
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The body is never read on this path, so closing the response releases the
            // connection.
            response.close()
            val json = NewsApiImpl.gson.toJson(NewsApiImpl.BaseParam<Any>(null, false), DetailsType1().type)
            val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(json, DetailsType2().type)
            Handler(Looper.getMainLooper()).post(DetailsRunnable3(callback, baseRsp))
        } else {
            try {
                val json = response.body!!.string()
                // A null parse result throws through !! and reaches the catch placeholder, as a
                // missing body or malformed JSON also does.
                val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(json, DetailsType4().type)!!
                Handler(Looper.getMainLooper()).post(DetailsRunnable5(callback, baseRsp))
            } catch (e: Exception) {
                val json = NewsApiImpl.gson.toJson(NewsApiImpl.BaseParam<Any>(null, false), DetailsType6().type)
                val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(json, DetailsType7().type)
                Handler(Looper.getMainLooper()).post(DetailsRunnable8(callback, baseRsp))
            }
        }
    }

}
