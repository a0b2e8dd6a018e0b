// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_favorite
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_favorite

import android.app.Activity
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.weight.NoDataView

val Activity.favorite_list get() = findViewById<SwipeMenuRecyclerView>(R.id.favorite_list)
val Activity.noFavoriteList get() = findViewById<NoDataView>(R.id.noFavoriteList)
