// Stands in for the view properties that kotlin-android-extensions generated for R.layout.fragment_channel_layout
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.fragment_channel_layout

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.statusBar get() = SyntheticViews.find<View>(this, R.id.statusBar)
val Fragment.appBarLayout get() = SyntheticViews.find<LinearLayout>(this, R.id.appBarLayout)
val Fragment.tabLayout get() = SyntheticViews.find<SlidingTabLayout>(this, R.id.tabLayout)
val Fragment.ivAdd get() = SyntheticViews.find<ImageView>(this, R.id.ivAdd)
val Fragment.viewStub get() = SyntheticViews.find<ViewStub>(this, R.id.viewStub)
val Fragment.viewPager get() = SyntheticViews.find<ViewPager>(this, R.id.viewPager)
val Fragment.time_reward_ready get() = SyntheticViews.find<TextView>(this, R.id.time_reward_ready)
val Fragment.time_reward_timing get() = SyntheticViews.find<LinearLayout>(this, R.id.time_reward_timing)
val Fragment.tv_time_reward_countdown get() = SyntheticViews.find<TextView>(this, R.id.tv_time_reward_countdown)
