/*
 * Gives the base detail screen its video-specific parts: a page control presenter built on this
 * activity, and a refreshable list fragment with its own presenter.
 */
package com.zx.zhuanqian.module.category.video.list.detail

import com.zx.common.aspect.annotations.PushError
import app.fragment.PageListView as IListFragment
import app.fragment.RefreshListFragment
import app.detail.DetailActivity
import app.category.video.action.VideoDetailPresenter
import app.category.video.action.VideoDetailPresenter2
import app.detail.PageLifecycle as DetailControl

class VideoDetailActivity : DetailActivity() {

  @PushError
  override fun createActivityControl(): DetailControl {
     return VideoDetailPresenter(this)
  }

  @PushError
  override fun createFragment(): IListFragment {
     // The lambda receives the fragment as its argument and builds the second video presenter on
     // it.
     return RefreshListFragment.create { fragment -> VideoDetailPresenter2(fragment) }
  }

}
