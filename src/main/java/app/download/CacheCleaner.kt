/*
 * Deletes files from the app's cache, files, databases and shared-preferences directories. Every
 * public method funnels into clearDirectory, and clearAllCaches clears the internal cache and then
 * the external one.
 */
package app.download

import android.content.Context
import android.os.Environment
import java.io.File

object CacheCleaner {

    /** 清除全部缓存 */
    fun clearAllCaches(context: Context) {
        clearInternalCache(context)
        clearExternalCache(context)
    }

    /** 清除应用内部缓存 (context.getCacheDir) */
    fun clearInternalCache(context: Context) {
        clearDirectory(context.getCacheDir())
    }

    /** 清除外部缓存 (getExternalCacheDir) */
    fun clearExternalCache(context: Context) {
        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            clearDirectory(context.getExternalCacheDir())
        }
    }

    /** 清除应用内部文件 (context.getFilesDir) */
    fun clearFilesDir(context: Context) {
        clearDirectory(context.getFilesDir())
    }

    /** 清除数据库 (/data/data/包名/databases) */
    fun clearDatabases(context: Context) {
        // The path is built from the package name rather than from a Context directory lookup.
        clearDirectory(File("/data/data/${context.packageName}/databases"))
    }

    /** 清除 SharedPreferences */
    fun clearSharedPrefs(context: Context) {
        clearDirectory(File("/data/data/${context.packageName}/shared_prefs"))
    }

    /** 删除目录下的直接子文件（不递归） */
    private fun clearDirectory(dir: File?) {
        if (dir == null || !dir.exists() || !dir.isDirectory) return
        // Only direct children are deleted; non-empty subdirectories fail File.delete and remain,
        // and failures are ignored.
        for (child in dir.listFiles()) {
            child.delete()
        }
    }
}
