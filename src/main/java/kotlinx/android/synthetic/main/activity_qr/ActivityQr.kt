// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_qr
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_qr

import android.app.Activity
import android.widget.ImageView
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.qr_code get() = SyntheticViews.find<ImageView>(this, R.id.qr_code)
