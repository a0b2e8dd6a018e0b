/*
 * Receives the outcome of an OkHttp category request and hands the caller a BaseParam on the main
 * thread. Network failures, unsuccessful status codes and unreadable bodies each build a
 * placeholder: Gson writes BaseParam(null, false) to JSON and reads it back as
 * BaseParam<List<Category>>. A successful body is parsed directly. Each result is posted through a
 * main-looper Handler, so the callback runs on the UI thread whichever thread OkHttp used.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper

import app.download.ToastUtils

import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CategoriesHttpCallback(private val callback: ((NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) -> Unit), private val url: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToast("onFailure: $url")

        // The JSON round trip yields a typed BaseParam with null data and false success, so the
        // receiver gets the same shape as a parsed reply.
        val json = NewsApiImpl.gson.toJson(NewsApiImpl.BaseParam<Any>(null, false), CategoriesType9().type)
        val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>(json, object : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>() {}.type)
        Handler(Looper.getMainLooper()).post { callback(baseRsp) }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // This path never reads the body, so closing the response frees its connection.
            response.close()
            val json = NewsApiImpl.gson.toJson(NewsApiImpl.BaseParam<Any>(null, false), object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type)
            val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>(json, object : TypeToken<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>() {}.type)
            Handler(Looper.getMainLooper()).post(CategoriesRunnable3(callback, baseRsp))
        } else {
            try {
                // string() reads and closes the body and can run only once. A null body throws
                // here and falls into the catch.
                val json = response.body!!.string()
                // The !! turns a null parse result, as from an empty body, into an exception, so
                // the catch posts the failure placeholder instead.
                val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>(json, CategoriesType4().type)!!
                Handler(Looper.getMainLooper()).post(CategoriesRunnable5(callback, baseRsp))
            } catch (e: Exception) {
                val json = NewsApiImpl.gson.toJson(NewsApiImpl.BaseParam<Any>(null, false), CategoriesType6().type)
                val baseRsp = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>>(json, CategoriesType7().type)
                Handler(Looper.getMainLooper()).post(CategoriesRunnable8(callback, baseRsp))
            }
        }
    }

}
