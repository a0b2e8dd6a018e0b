// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_reader
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_reader

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import com.zx.zhuanqian.R
import com.zx.zhuanqian.widget.BaseWebView
import kotlinx.android.synthetic.SyntheticViews

val Activity.close_btn get() = SyntheticViews.find<ImageView>(this, R.id.close_btn)
val Activity.other_icon get() = SyntheticViews.find<ImageView>(this, R.id.other_icon)
val Activity.progressBar get() = SyntheticViews.find<ProgressBar>(this, R.id.progressBar)
val Activity.web_view get() = SyntheticViews.find<BaseWebView>(this, R.id.web_view)
