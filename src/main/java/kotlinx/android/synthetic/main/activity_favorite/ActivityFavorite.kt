// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_favorite
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_favorite

import android.app.Activity
import android.widget.TextView
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.weight.NoDataView
import kotlinx.android.synthetic.SyntheticViews

val Activity.favorite_list get() = SyntheticViews.find<SwipeMenuRecyclerView>(this, R.id.favorite_list)
val Activity.noFavoriteList get() = SyntheticViews.find<NoDataView>(this, R.id.noFavoriteList)
val Activity.other get() = SyntheticViews.find<TextView>(this, R.id.other)
