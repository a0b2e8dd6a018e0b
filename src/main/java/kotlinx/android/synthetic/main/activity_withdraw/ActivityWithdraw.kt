// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_withdraw
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zx.zhuanqian.R

val Activity.linLogin get() = findViewById<LinearLayout>(R.id.linLogin)
val Activity.cashLogin get() = findViewById<Button>(R.id.cashLogin)
val Activity.linMoney get() = findViewById<LinearLayout>(R.id.linMoney)
val Activity.cashBalance get() = findViewById<TextView>(R.id.cashBalance)
val Activity.withdraw_banner get() = findViewById<ImageView>(R.id.withdraw_banner)
val Activity.alipay get() = findViewById<LinearLayout>(R.id.alipay)
val Activity.wx get() = findViewById<LinearLayout>(R.id.wx)
val Activity.txlin get() = findViewById<LinearLayout>(R.id.txlin)
val Activity.cashButton get() = findViewById<Button>(R.id.cashButton)
val Activity.accelerator get() = findViewById<TextView>(R.id.accelerator)
