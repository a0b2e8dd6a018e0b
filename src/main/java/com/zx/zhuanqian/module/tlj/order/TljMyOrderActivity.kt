/*
 * Shows the user's own order lists, with the avatar flag turned on. onCreate inflates the layout,
 * then links the tab layout to the view pager, whose pages come from the inherited pagerAdapter.
 */
package com.zx.zhuanqian.module.tlj.order

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.tlj.order.OrderListBaseActivity
import com.google.android.material.tabs.TabLayout
import com.zx.zhuanqian.R

class TljMyOrderActivity : OrderListBaseActivity() {

    override val isUserAvatarEnabled: Boolean
        get() = true

    fun setupViews() {
        findViewById<TextView>(R.id.tlj_actvity_title)?.text = "我的订单"
        // The tabs are linked before the adapter is set; TabLayout watches for adapter changes, so
        // the tabs fill in once the adapter is assigned.
        findViewById<TabLayout>(R.id.tlj_my_order_tab)?.setupWithViewPager(
            findViewById(R.id.tlj_my_order_viewpager)
        )
        findViewById<ViewPager>(R.id.tlj_my_order_viewpager)?.adapter = pagerAdapter
        // The limit equals the tab count, so every page stays alive once it is built.
        findViewById<ViewPager>(R.id.tlj_my_order_viewpager)?.offscreenPageLimit = tabTitles.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlj_my_order)
        setupViews()
    }

}
