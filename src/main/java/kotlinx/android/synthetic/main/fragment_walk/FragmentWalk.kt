// Stands in for the view properties that kotlin-android-extensions generated for R.layout.fragment_walk
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.fragment_walk

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * Each read repeats the findViewById search from the fragment's root. Code that reads one of these
 * many times, such as in a loop, can keep the result in a local variable instead.
 */
val Fragment.walk_avatar_layout get() = SyntheticViews.find<RelativeLayout>(this, R.id.walk_avatar_layout)
val Fragment.walk_avatar get() = SyntheticViews.find<ImageView>(this, R.id.walk_avatar)
val Fragment.walk_total_golds get() = SyntheticViews.find<TextView>(this, R.id.walk_total_golds)
val Fragment.walk_login get() = SyntheticViews.find<TextView>(this, R.id.walk_login)
val Fragment.walk_sign get() = SyntheticViews.find<ImageView>(this, R.id.walk_sign)
val Fragment.walk_person get() = SyntheticViews.find<ImageView>(this, R.id.walk_person)
val Fragment.walk_task_recyclerview get() = SyntheticViews.find<RecyclerView>(this, R.id.walk_task_recyclerview)
/**
 * walk_moving_bg1 and walk_moving_bg2 are declared as RecyclerView, so the getter throws
 * ClassCastException if the layout gives either id another view class.
 */
val Fragment.walk_moving_bg1 get() = SyntheticViews.find<RecyclerView>(this, R.id.walk_moving_bg1)
val Fragment.walk_moving_bg2 get() = SyntheticViews.find<RecyclerView>(this, R.id.walk_moving_bg2)
/**
 * The nine gold containers and the nine texts below share the suffixes 1 to 9, but there is no
 * indexed accessor, so code that walks them must name each property.
 */
val Fragment.walk_gold_1 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_1)
val Fragment.walk_gold_2 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_2)
val Fragment.walk_gold_3 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_3)
val Fragment.walk_gold_4 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_4)
val Fragment.walk_gold_5 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_5)
val Fragment.walk_gold_6 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_6)
val Fragment.walk_gold_7 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_7)
val Fragment.walk_gold_8 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_8)
val Fragment.walk_gold_9 get() = SyntheticViews.find<FrameLayout>(this, R.id.walk_gold_9)
/**
 * walk_gold_tvN and walk_gold_N are looked up independently, so one can be null while the other is
 * found if the layout lacks one of the two ids.
 */
val Fragment.walk_gold_tv1 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv1)
val Fragment.walk_gold_tv2 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv2)
val Fragment.walk_gold_tv3 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv3)
val Fragment.walk_gold_tv4 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv4)
val Fragment.walk_gold_tv5 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv5)
val Fragment.walk_gold_tv6 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv6)
val Fragment.walk_gold_tv7 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv7)
val Fragment.walk_gold_tv8 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv8)
/**
 * Before onCreateView has returned a view, this property and every one above return null.
 */
val Fragment.walk_gold_tv9 get() = SyntheticViews.find<TextView>(this, R.id.walk_gold_tv9)
