// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_splash
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.img_btn get() = SyntheticViews.find<LinearLayout>(this, R.id.img_btn)
val Activity.img_gg get() = SyntheticViews.find<ImageView>(this, R.id.img_gg)
val Activity.layout_frame get() = SyntheticViews.find<FrameLayout>(this, R.id.layout_frame)
val Activity.ll_skip get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_skip)
val Activity.skip_bg get() = SyntheticViews.find<TextView>(this, R.id.skip_bg)
val Activity.splash_logo get() = SyntheticViews.find<ImageView>(this, R.id.splash_logo)
val Activity.tv_adddesc get() = SyntheticViews.find<TextView>(this, R.id.tv_adddesc)
val Activity.tv_appname get() = SyntheticViews.find<TextView>(this, R.id.tv_appname)
val Activity.tv_skip get() = SyntheticViews.find<TextView>(this, R.id.tv_skip)
