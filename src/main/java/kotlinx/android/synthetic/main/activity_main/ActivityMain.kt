// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_main
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews
import me.majiajie.pagerbottomtabstrip.PageNavigationView

val Activity.navigation get() = SyntheticViews.find<PageNavigationView>(this, R.id.navigation)
