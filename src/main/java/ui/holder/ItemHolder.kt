/*
 * Wraps a view in BaseItemAdapter.ItemViewHolder without adding any members.
 */
package ui.holder

import android.view.View
import app.factory.BaseItemAdapter

class ItemHolder(view: View) : BaseItemAdapter.ItemViewHolder(view)
