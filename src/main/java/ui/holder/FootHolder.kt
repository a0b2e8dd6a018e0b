/*
 * Holds the footer row's view and its R.id.foot_tv text view, which is looked up once when the
 * holder is built.
 */
package ui.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zx.mj.zxrd.R

class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val footText = itemView.findViewById<TextView>(R.id.foot_tv)
}
