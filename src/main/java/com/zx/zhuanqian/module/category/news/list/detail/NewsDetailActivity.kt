package com.zx.zhuanqian.module.category.news.list.detail

import com.zx.common.aspect.annotations.PushError
import com.zx.zhuanqian.module.category.common.list.IListFragment
import com.zx.zhuanqian.module.category.common.list.ListFragment
import app.detail.DetailActivity
import com.zx.zhuanqian.module.category.common.list.detail.DetailControl

class NewsDetailActivity : DetailActivity() {

  @PushError
  override fun createActivityControl(): DetailControl {
     return NewsDetailPresenter(this)
  }

  @PushError
  override fun createFragment(): IListFragment {
     // The list fragment gets its own presenter, built by the lambda from that fragment, separate
     // from the activity-level presenter returned above.
     return ListFragment.newInstance { fragment -> NewsDetailPresenter2(fragment) }
  }

}
