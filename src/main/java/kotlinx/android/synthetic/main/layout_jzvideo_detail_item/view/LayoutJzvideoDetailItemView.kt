// Stands in for the view properties that kotlin-android-extensions generated for R.layout.layout_jzvideo_detail_item
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.layout_jzvideo_detail_item.view

import android.view.View
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.weight.VideoPlayer
import kotlinx.android.synthetic.SyntheticViews

val View.video_view get() = SyntheticViews.find<VideoPlayer>(this, R.id.video_view)
