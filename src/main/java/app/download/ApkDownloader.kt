/*
 * Downloads a file over HTTP into the app cache directory and reports progress, completion or
 * failure to a per-URL listener on the main thread. Each URL is keyed by MD5Utils.encode, and that
 * key names the saved file, the listener entry, the in-flight flag and a "save_download"
 * preference. startDownload registers the listener and skips a key already in flight. It reuses a
 * file whose saved flag is true, and otherwise enqueues an OkHttp call whose callback streams the
 * body to disk. The two synchronized maps are touched by the caller thread, the OkHttp callback
 * thread and posted main-thread lambdas.
 */
package app.download

import android.content.Context.MODE_PRIVATE
import android.os.Handler
import android.os.Looper
import app.coroutine.MD5Utils
import com.zx.common.utils.ActivityStackManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.TimeUnit

class ApkDownloader {
    companion object {
        val instance = ApkDownloader()//ApkDownloader的单例对象
        fun download(downloadUrl: String?,
                     rListener: DownloadListener2?): Boolean {
            // A null URL returns false and leaves the registered listeners unchanged.
            if (downloadUrl == null) return false
            return instance.startDownload(downloadUrl, rListener)
        }

        /**
         * Only the listener is detached, so the HTTP call keeps running and the file is still
         * written. Later callbacks find no listener and are dropped.
         */
        fun cancel(downloadUrl: String?) {
            instance.removeListener(downloadUrl)
        }
    }

    interface DownloadListener2 {
        fun onDownloadProgress(progress: Int);

        // 下载完成（保存成功）时回调函数，参数是Apk的File对象
        fun onDownloadComplete(apkFile: File)

        // 下载失败时回调函数
        fun onDownloadFailed()
    }

    /**
     * These are read only when httpClient is first built, so a change after the first download has
     * no effect.
     */
    var connectTimeoutSeconds = 30
    var writeTimeoutSeconds = 30
    var readTimeoutSeconds = 30
    val httpClient by lazy { createHttpClient() }

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    // 成员变量
    private var downloadListeners: MutableMap<String, DownloadListener2> =
        Collections.synchronizedMap(LinkedHashMap<String, DownloadListener2>())
    /**
     * The value is true while a call for the key is in flight; notifyComplete and notifyFailed set
     * it back to false.
     */
    private var downloadingFlags: MutableMap<String, Boolean> =
        Collections.synchronizedMap(LinkedHashMap<String, Boolean>())

    /**
     * 移除下载监听接口
     */
    fun removeListener(downloadUrl: String?) {
        val m = if (downloadUrl == null) return else MD5Utils.encode(downloadUrl)
        downloadListeners.remove(m)
    }

    fun startDownload(
        downloadUrl: String,
        rListener: DownloadListener2?
    ): Boolean {
        val m = MD5Utils.encode(downloadUrl)
        val downFileName = m + ".apk" //想要保存的文件名
        val baseDir = ActivityStackManager.getApplication().cacheDir
        val apkFile = File(baseDir, downFileName)
        // A null listener removes any earlier one for the same URL, and a new one replaces it.
        if (rListener != null)
            downloadListeners[m] = rListener
        else downloadListeners.remove(m)
        // A running download returns false, but the listener just stored will still receive its
        // callbacks, since listeners are looked up when each callback is posted.
        if (downloadingFlags.containsKey(m) && downloadingFlags[m] == true) {
            return false
        } else if (apkFile.exists()) {
            // A file without a saved true flag may be partial from a failed run, so it is deleted
            // and fetched again.
            if (m.getDownloadState()) {
                // 下载完成通知
                m.notifyComplete(apkFile)
                return true
            }
            apkFile.delete();
        }

        // 开始下载
        val request = Request.Builder().url(downloadUrl).build()
        // The flag is set before enqueueing so that an immediate second call for the same URL is
        // refused.
        downloadingFlags[m] = true
        httpClient.newCall(request)
            .enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    // 下载失败
                    m.notifyFailed()
                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    // Any code other than 200, including 206, is reported as a failure.
                    if (response.code != 200) {// 服务器返回错误
                        response.close()
                        m.notifyFailed()// 主线程通知失败
                        return
                    }
                    var instream: InputStream? = null
                    // 将APK写入目标保存地址
                    var outstream: FileOutputStream? = null
                    try {
                        val down = response.body!!
                        instream = down.byteStream()
                        // When contentLength is -1 (length unknown), the filesize > 0 check below
                        // suppresses progress callbacks.
                        val filesize = down.contentLength()
                        outstream = FileOutputStream(apkFile)
                        var progressSum: Long = 0
                        val buffer = ByteArray(10 * 1024)
                        var len = instream!!.read(buffer)
                        while (len != -1) {
                            outstream!!.write(buffer, 0, len)
                            progressSum += len.toLong()
                            if (filesize > 0)
                                // This is a float percentage truncated to an int; for example 5120
                                // of 20480 bytes gives 0.25 × 100 = 25.
                                m.notifyProgress((progressSum * 1f / filesize * 100).toInt()) //计算加载进度百分比
                            len = instream.read(buffer)
                        }
                        outstream?.flush()
                        // The state is saved here because notifyComplete skips saving when no
                        // listener is registered.
                        m.saveDownloadState(true)
                        m.notifyComplete(apkFile)
                    } catch (e: Exception) {
                        // A null body, a read error or a write error lands here. Any partial file
                        // stays on disk and is deleted by the next start because its flag is now
                        // false.
                        m.notifyFailed()
                    } finally {
                        // Each close is wrapped separately so that a failure closing one stream
                        // still lets the other close.
                        runCatching { instream?.close() }
                        runCatching { outstream?.close() }
                    }
                }
            })
        return false
    }

    private fun String.notifyProgress(progress: Int) {
        // 主线程通知进度更新
        if (downloadListeners.containsKey(this))
            // The listener is checked once before posting and again inside the lambda, so one
            // removed in between gets nothing.
            mainHandler?.post {
                downloadListeners[this]?.onDownloadProgress(progress)
            }

    }

    private fun String.notifyFailed() {
        // 主线程通知失败
        downloadingFlags[this] = false
        // Clearing the persisted flag makes the next startDownload delete and refetch the file.
        saveDownloadState(false)
        if (downloadListeners.containsKey(this))
            mainHandler?.post {
                downloadListeners[this]?.onDownloadFailed()
            }
    }

    // 创建OkHttpClient对象，设置超时时间
    private fun createHttpClient() = OkHttpClient.Builder()
        .connectTimeout(connectTimeoutSeconds.toLong(), TimeUnit.SECONDS)
        .writeTimeout(writeTimeoutSeconds.toLong(), TimeUnit.SECONDS)
        .readTimeout(readTimeoutSeconds.toLong(), TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    private fun String.getDownloadState(): Boolean {
        // This looks up a boolean stored under the URL key, which defaults to false when the key
        // is absent.
        return ActivityStackManager.getApplication().getSharedPreferences("save_download", MODE_PRIVATE)
            .getBoolean(
                this, false
            )
    }

    private fun String.saveDownloadState(b: Boolean) {
        // commit writes synchronously, which here runs on the OkHttp callback thread or the
        // caller's thread.
        ActivityStackManager.getApplication().getSharedPreferences("save_download", MODE_PRIVATE).edit()
            .putBoolean(this, b).commit()
    }

    private fun String.notifyComplete(apkFile: File) {
        // The flag is cleared before the listener check, so a download with no listener does not
        // block later starts.
        downloadingFlags[this] = false
        if (downloadListeners[this] == null) return
        this.saveDownloadState(true)
        // 主线程通知下载完成
        if (downloadListeners.containsKey(this))
            mainHandler?.post {
                downloadListeners[this]?.onDownloadComplete(apkFile)
            }
    }
}
