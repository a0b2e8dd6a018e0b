/*
 * Downloads an APK into the app cache directory under a name hashed from the URL, then starts
 * installation when the download finishes. A file younger than five minutes is reused instead of
 * being downloaded again. A synchronized set records the paths whose download completed, so a file
 * that exists but is still being written is not installed. downloadFile starts the asynchronous
 * OkHttp request.
 */
package f.x.a.download

import app.coroutine.AppLauncher
import app.coroutine.MD5Utils
import app.coroutine.ToastManager

import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File
import java.util.Collections

private val downloadedApks: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

public fun downloadApk(url: String?) {
	if(url== null || url.isEmpty())
		return;
	val fileName =  "${MD5Utils.encode(url)}.apk"
	val dir = ActivityStackManager.getApplicationContext().cacheDir
	val file = File(dir,fileName)
	// 文件在五分钟内已存在则不再重复下载
	if(file.exists()){
		var lastModified = file.lastModified()
		// A file older than 300000 ms is forgotten and deleted, then fetched again. A younger file
		// is installed only if it was recorded as complete, and either way no new download starts.
		if(System.currentTimeMillis()-lastModified>1000*60*5){
			downloadedApks.remove(file.path)
			file.delete()
		}else{
			if(downloadedApks.contains(file.path)){
				AppLauncher.installApk(File(file.path))
			}
			return
		}
	}
	downloadFile(url,file){status,progress ->
		when(status){
			DOWNLOADING->{}
			DOWNLOAD_SUCCESS->{
				downloadedApks.add(file.path)
				AppLauncher.installApk(File(file.path))
			}
			DOWNLOAD_FAILED->{ToastManager.showToast("下载失败")
				file.delete()
			}
			else->{}
		}
	}
	// This toast is shown right after the request is queued, before any callback runs on OkHttp's
	// thread.
	ToastManager.showToast("开始下载,请稍候...")
}

@IgnoreException
public fun downloadFile(url: String, file: File, callback: (status:Int,progress:Int)->Unit) {
	file.deleteOnExit()
	// The empty file is created at once, so a repeated call within five minutes sees that it
	// exists and does not start a second download.
	file.createNewFile()
	val request = Request.Builder().url(url).build()
	val okHttp = OkHttpClient()
	okHttp.newCall(request).enqueue(DownloadCallback(callback, file))
}

const val DOWNLOADING = 0
const val DOWNLOAD_SUCCESS = 1
const val DOWNLOAD_FAILED = -1
