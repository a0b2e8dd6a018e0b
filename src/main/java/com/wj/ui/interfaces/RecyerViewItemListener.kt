package com.wj.ui.interfaces

/**
 * The item click listener a BaseAdapter holds (nothing calls it yet).
 */
interface RecyerViewItemListener
