// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_splash
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zx.zhuanqian.R

val Activity.img_btn get() = findViewById<LinearLayout>(R.id.img_btn)
val Activity.img_gg get() = findViewById<ImageView>(R.id.img_gg)
val Activity.layout_frame get() = findViewById<FrameLayout>(R.id.layout_frame)
val Activity.ll_skip get() = findViewById<LinearLayout>(R.id.ll_skip)
val Activity.skip_bg get() = findViewById<TextView>(R.id.skip_bg)
val Activity.splash_logo get() = findViewById<ImageView>(R.id.splash_logo)
val Activity.tv_adddesc get() = findViewById<TextView>(R.id.tv_adddesc)
val Activity.tv_appname get() = findViewById<TextView>(R.id.tv_appname)
val Activity.tv_skip get() = findViewById<TextView>(R.id.tv_skip)
