// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_withdraw_record
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_withdraw_record

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.weight.NoDataView
import kotlinx.android.synthetic.SyntheticViews

val Activity.swiprefres get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swiprefres)
val Activity.recycler_list get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_list)
val Activity.accelerator get() = SyntheticViews.find<TextView>(this, R.id.accelerator)
val Activity.noDataView get() = SyntheticViews.find<NoDataView>(this, R.id.noDataView)
