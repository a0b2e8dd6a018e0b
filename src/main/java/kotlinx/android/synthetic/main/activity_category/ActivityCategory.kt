// Stands in for the view properties that kotlin-android-extensions generated for R.layout.activity_category
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.activity_category

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zx.zhuanqian.R

val Activity.recy get() = findViewById<RecyclerView>(R.id.recy)
