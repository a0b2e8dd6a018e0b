// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_reader
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_reader

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import com.zx.zhuanqian.R
import com.zx.zhuanqian.widget.BaseWebView

val Activity.close_btn get() = findViewById<ImageView>(R.id.close_btn)
val Activity.other_icon get() = findViewById<ImageView>(R.id.other_icon)
val Activity.progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
val Activity.web_view get() = findViewById<BaseWebView>(R.id.web_view)
