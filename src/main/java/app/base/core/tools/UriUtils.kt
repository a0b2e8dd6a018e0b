package app.base.core.tools

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked image's Uri into a path of a file that can be read.
 */
object UriUtils {

    /**
     * A file Uri gives its path; a content Uri gives the file the media store names for it, or,
     * when it names none, a copy of the content in the cache folder. Null when nothing can be read.
     */
    fun getFilePath(uri: Uri, context: Context): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        val resolver = context.contentResolver
        runCatching {
            resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && cursor.moveToFirst()) {
                    val path = cursor.getString(column)
                    if (!path.isNullOrEmpty() && File(path).canRead()) return path
                }
            }
        }
        return runCatching {
            val copy = File(context.cacheDir, "picked_" + (uri.lastPathSegment ?: "image").replace('/', '_'))
            resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
                ?: return null
            copy.path
        }.getOrNull()
    }
}
