/*
 * Wraps a given view as a RecyclerView holder with no added state.
 */
package com.wj.ui.base.viewhoder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CustomVhoder : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)
}
