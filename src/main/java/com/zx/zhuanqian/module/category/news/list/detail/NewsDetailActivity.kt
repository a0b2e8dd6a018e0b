/*
 * Gives the base detail screen its news-specific parts: a page control presenter built on this
 * activity, and a refreshable list fragment with its own presenter.
 */
package com.zx.zhuanqian.module.category.news.list.detail

import com.zx.common.aspect.annotations.PushError
import app.fragment.PageListView as IListFragment
import app.fragment.RefreshListFragment
import app.detail.DetailActivity
import app.news.detail.NewsDetailPresenter
import app.news.detail.NewsDetailPresenter2
import app.detail.PageLifecycle as DetailControl

class NewsDetailActivity : DetailActivity() {

  @PushError
  override fun createActivityControl(): DetailControl {
     return NewsDetailPresenter(this)
  }

  @PushError
  override fun createFragment(): IListFragment {
     // The lambda receives the fragment as its argument and builds the second news presenter on
     // it.
     return RefreshListFragment.create { fragment -> NewsDetailPresenter2(fragment) }
  }

}
