/*
 * Streams an OkHttp response body into the given file and reports progress through the lambda. Any
 * network error, non-200 status or exception while copying reports (DOWNLOAD_FAILED, 0). Each
 * chunk that is read reports DOWNLOADING with a percent, and the end of the stream reports
 * DOWNLOAD_SUCCESS with 100.
 */
package f.x.a.download

import com.zx.common.aspect.annotations.IgnoreException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadCallback(val callback: (handleState:Int, progress:Int)->Unit, val file: File): Callback {

	override fun onFailure(call: Call, e: IOException) {
		callback(DOWNLOAD_FAILED,0)
	}

	@IgnoreException
	override fun onResponse(call: Call, response: Response) {
		var inputStream: InputStream? = null
		var bytesRead:Int = 0
		var currentProgress:Long = 0
		var fos: FileOutputStream? = null
		try {
			if(response.code!=200){
				response.close()
				callback(DOWNLOAD_FAILED,0)
				return
			}
			val buffer = ByteArray(1024*10)
			val total = response.body!!.contentLength()
			fos = FileOutputStream(file)
			inputStream = response.body!!.byteStream()
			while (inputStream.read(buffer).also { bytesRead = it } != -1) {
				fos.write(buffer, 0, bytesRead)
				currentProgress += bytesRead
				// Progress is skipped when contentLength is -1 (unknown); for example, 5120 of
				// 20480 bytes gives 25.
				if (total > 0) callback(DOWNLOADING,(currentProgress*1.0f/total*100).toInt())
			}
			fos?.flush()
			callback(DOWNLOAD_SUCCESS,100)
		} catch (e:Exception) {
			callback(DOWNLOAD_FAILED,0)
		}finally {
			// Each close is wrapped separately, so a failure closing the input stream still lets
			// the file stream close.
			runCatching { inputStream?.close() }
			runCatching { fos?.close() }
		}
	}
}
