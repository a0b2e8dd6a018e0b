// Small replacement for Gloading (com.billy.android.loading, not served by any registry): the
// global set-up the app calls (debug switch, the default adapter that draws the status views).
package com.billy.android.loading

import android.content.Context
import android.view.View

object Gloading {
    private var debug = false
    private var defaultAdapter: Adapter? = null

    /** Builds the view that shows a loading status for a holder. */
    interface Adapter {
        fun getView(holder: Holder, convertView: View?, status: Int): View
    }

    /** What an adapter knows of the page it draws for. */
    class Holder(private val context: Context, private val retryTask: Runnable?, private val data: Any?) {
        fun getContext(): Context = context
        fun getRetryTask(): Runnable? = retryTask
        fun getData(): Any? = data
    }

    @JvmStatic
    fun debug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun initDefault(adapter: Adapter) {
        defaultAdapter = adapter
    }
}
