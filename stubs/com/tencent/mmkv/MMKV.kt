// Stand-in for Tencent MMKV (com.tencent:mmkv): its native library cannot load on the host JVM.
// The app keeps its key-value data in SharedPreferences (app.coroutine.CacheStore); MMKV is only
// started here.
package com.tencent.mmkv

import android.content.Context

class MMKV private constructor() {
    companion object {
        private var rootDir: String? = null

        /** Returns the folder the stores live in. */
        @JvmStatic
        fun initialize(context: Context): String {
            return rootDir ?: (context.filesDir.absolutePath + "/mmkv").also { rootDir = it }
        }
    }
}
