// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_withdraw
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

val Activity.linLogin get() = SyntheticViews.find<LinearLayout>(this, R.id.linLogin)
val Activity.cashLogin get() = SyntheticViews.find<Button>(this, R.id.cashLogin)
val Activity.linMoney get() = SyntheticViews.find<LinearLayout>(this, R.id.linMoney)
val Activity.cashBalance get() = SyntheticViews.find<TextView>(this, R.id.cashBalance)
val Activity.withdraw_banner get() = SyntheticViews.find<ImageView>(this, R.id.withdraw_banner)
val Activity.alipay get() = SyntheticViews.find<LinearLayout>(this, R.id.alipay)
val Activity.wx get() = SyntheticViews.find<LinearLayout>(this, R.id.wx)
val Activity.txlin get() = SyntheticViews.find<LinearLayout>(this, R.id.txlin)
val Activity.cashButton get() = SyntheticViews.find<Button>(this, R.id.cashButton)
val Activity.accelerator get() = SyntheticViews.find<TextView>(this, R.id.accelerator)
val Activity.other get() = SyntheticViews.find<TextView>(this, R.id.other)
