// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_category
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_category

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.recy get() = SyntheticViews.find<RecyclerView>(this, R.id.recy)
