/*
 * Fetches JSON from the server through DataApiImpl and hands typed results to callbacks on the
 * main thread. httpPost parses each reply with the shared Gson instance and a reified type. On
 * network failure, a non-success status or a parse error, it delivers a BaseParam with null data
 * and success false instead. checkNewsValid stores the returned settings string and signals
 * success.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zx.common.utils.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object NewsApiImpl1 {
    fun checkNewsValid(success: () -> Unit) {
        try {
            // A reply of exactly "false" leaves settings untouched and never calls success.
            DataApiImpl.checkNewsValid { it: String ->
                if ("false" != it) {
                    DataApiImpl.setSettingsInfo(it)
                    success()
                }
            }

        }catch (e:Exception) {

        }
    }

    data class Category(
        val id: String,
        val name: String,
        val style: String,
        val selectedImage: String,
        val normalImage: String
    )
    data class Advertisement(
        val index: Int,
        val type: Int,
        val data: Any,
    )
    data class Extra(
        val ts: Long,
        val imgUrl: String,
        val title: String,
        val author: String,
        val templateType: Int,
    )
    data class News(
        val url: String,
        val categoriesId: String,
        val title: String,
        val authorPhoto: String,
        val authorName: String,
        val templateType: Int,

        val firstImg: String,
        val secondImg: String,
        val thirdImg: String,
        val videoUrl: String,

        val channelUrl: String,
        val description: String,
    )
    data class ActionCount(
        val newsUrl: String,
        val likeCount: Long,
        val shareCount: Long,
        val stepCount: Long,
        val commentCount: Long,
        val collectCount: Long,
    )

        /**
         * Public because the public inline helpers below read it, and inlined code can only reach
         * public members.
         */
        val gson = Gson()
    data class BaseParam<T> (
        val data:T,
        val success:Boolean
    )

    inline fun <reified T> fromJson(json: String): T {
        /**
         * The anonymous TypeToken subclass keeps the full reified type, such as
         * BaseParam<List<Category>?>, so Gson builds the nested generic types rather than generic
         * maps.
         */
        val jsonType = object : TypeToken<T>() {}.type
        return gson.fromJson(json, jsonType)
    }

    inline fun <reified T> toJson(src: T) = gson.toJson(src, object : TypeToken<T>() {}.type)

    // A failed response without data, converted to the expected response type.
    inline fun <reified T> createErrorBaseRsp(): T {
        // The JSON round trip turns one untyped error value into any T whose shape matches
        // BaseParam.
        val json = toJson(BaseParam(null, false))
        return fromJson(json)
    }

    // Hands the response to the callback on the main thread.
    inline fun <T> doCallbackInMainLoop(callBack: ((T) -> Unit)?, baseRsp: T) {
        Handler(Looper.getMainLooper()).post {
            callBack?.invoke(baseRsp)
        }
    }

    inline fun <reified T> httpPost(url:String, noinline callback: (T) -> Unit) {
        DataApiImpl.get(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.logd("onFailure: $url")
                val baseRsp = createErrorBaseRsp<T>()
                doCallbackInMainLoop(callback, baseRsp)
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed before the error result is sent, since its body is never
                // read.
                if (!response.isSuccessful) {
                    response.close()
                    val baseRsp = createErrorBaseRsp<T>()
                    doCallbackInMainLoop(callback, baseRsp)

                }else {
                    try {
                        // A missing body or malformed JSON throws here and falls to the catch,
                        // which sends the error result.
                        val rsp = response.body!!.string()
                        val baseRsp = fromJson<T>(rsp)
                        doCallbackInMainLoop(callback, baseRsp!!)
                    } catch(e:Exception) {
                        val baseRsp = createErrorBaseRsp<T>()
                        doCallbackInMainLoop(callback, baseRsp)
                    }
                }
            }
        })
    }

    fun getCategories(callback: (BaseParam<List<Category>?>)->Unit) {
        // T is inferred from the callback's type, so a failed call gives the callback null data
        // and success false.
        httpPost("api/categories", callback)
    }
}
