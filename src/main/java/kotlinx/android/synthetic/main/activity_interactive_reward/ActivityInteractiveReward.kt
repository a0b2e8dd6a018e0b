// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_interactive_reward
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_interactive_reward

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.widget.BaseWebView

val Activity.progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
val Activity.web_view get() = findViewById<BaseWebView>(R.id.web_view)
val Activity.article_tips get() = findViewById<RelativeLayout>(R.id.article_tips)
val Activity.rl_complete_coins get() = findViewById<RelativeLayout>(R.id.rl_complete_coins)
val Activity.tv_dialog_coins get() = findViewById<TextView>(R.id.tv_dialog_coins)
val Activity.interaction_delete get() = findViewById<ImageView>(R.id.interaction_delete)
