// Stands in for the view properties that kotlin-android-extensions generated for R.layout.fragment_record
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.fragment_record

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.weight.NoDataView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.swp get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swp)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.failView get() = SyntheticViews.find<NoDataView>(this, R.id.failView)
