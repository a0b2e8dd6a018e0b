// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_interactive_reward
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_interactive_reward

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.widget.BaseWebView
import kotlinx.android.synthetic.SyntheticViews

val Activity.lin_back get() = SyntheticViews.find<LinearLayout>(this, R.id.lin_back)
val Activity.backto get() = SyntheticViews.find<TextView>(this, R.id.backto)
val Activity.progressBar get() = SyntheticViews.find<ProgressBar>(this, R.id.progressBar)
val Activity.web_view get() = SyntheticViews.find<BaseWebView>(this, R.id.web_view)
val Activity.article_tips get() = SyntheticViews.find<RelativeLayout>(this, R.id.article_tips)
val Activity.rl_complete_coins get() = SyntheticViews.find<RelativeLayout>(this, R.id.rl_complete_coins)
val Activity.tv_dialog_coins get() = SyntheticViews.find<TextView>(this, R.id.tv_dialog_coins)
val Activity.interaction_delete get() = SyntheticViews.find<ImageView>(this, R.id.interaction_delete)
