package com.zx.zhuanqian.data.mode

/** A page of the wallet's record pager: its id is handed to RecordListFragment, its title shown on the tab. */
data class Category(val id: String, val title: String)
