// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_webview
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.widget.BaseWebView
import kotlinx.android.synthetic.SyntheticViews

val Activity.progressBar get() = SyntheticViews.find<ProgressBar>(this, R.id.progressBar)
val Activity.web_view get() = SyntheticViews.find<BaseWebView>(this, R.id.web_view)
val Activity.other get() = SyntheticViews.find<TextView>(this, R.id.other)
