/*
 * Shows the user's team screen: a total count, two fan lists in a tabbed pager, a rules dialog and
 * a button that opens the team search screen. onCreate sets up the tabs, click handlers and the
 * observer before loadData starts the request, so the teamCount observer is already registered
 * when a result arrives. The pager gets its adapter only inside that observer. Until the first
 * count comes in, the pages stay empty, and that same callback closes the dialog opened by
 * loadData.
 */
package com.zx.zhuanqian.module.tlj.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.boot.CommonDialog
import app.shop.viewmodel.AutoDismissActivity
import app.team.viewmodel.TeamInfoViewModel
import app.team.viewmodel.TeamPagerAdapter
import com.coorchice.library.SuperTextView
import com.google.android.material.tabs.TabLayout
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.gyf.immersionbar.ImmersionBar as h_2

class TljMyTeamActivity : AutoDismissActivity() {

    /**
     * Tab titles passed to TeamPagerAdapter; the array's size also sets how many pages the pager
     * keeps off screen.
     */
    private val tabTitles = arrayOf<String?>("专属粉丝", "普通粉丝")

    private val pagerAdapter: TeamPagerAdapter by lazy {
        TeamPagerAdapter(tabTitles, supportFragmentManager)
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(TeamInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlj_my_team)
        initTab()
        initClick()
        initViewModel()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the white status bar with dark icons is set again each time
        // this screen comes back to the front.
        h_2.with(this).apply {
            statusBarColor(R.color.white, 1.0f) //状态栏颜色
            statusBarDarkFont(true, 1.0f)
            navigationBarColor(R.color.transparent) //导航栏颜色
            navigationBarDarkIcon(true, 1.0f)
            init()
        }
    }

    private fun initTab() {
        // The tabs are linked before the pager has an adapter; they fill in once the teamCount
        // observer assigns pagerAdapter.
        findViewById<TabLayout>(R.id.tlj_team_tab).setupWithViewPager(findViewById<ViewPager>(R.id.tlj_team_viewpager))
    }

    private fun loadData() {
        showDialog()
        viewModel.loadTeamInfo()
    }

    private fun initViewModel() {
        viewModel.teamCount.observe(this) {
            findViewById<TextView>(R.id.tlj_team_total)?.text = it.toString()
            // Runs on each teamCount emission, but it assigns the same lazily built adapter each
            // time.
            findViewById<ViewPager>(R.id.tlj_team_viewpager)?.adapter = pagerAdapter
            // With two titles the limit is 2, so both fan pages stay alive while switching tabs.
            findViewById<ViewPager>(R.id.tlj_team_viewpager)?.offscreenPageLimit =
                tabTitles.size
            hideDialog()
        }
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.tlj_team_back)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tlj_team_total_title)?.setOnClickListener {
            showRuleDialog()
        }
        findViewById<SuperTextView>(R.id.tlj_team_mine_search_btn)
            ?.setOnClickListener(SearchClickListener)
    }

    private fun showRuleDialog() {
        var rulesView =
            LayoutInflater.from(this).inflate(R.layout.dialog_tlj_rule, null)
        rulesView.findViewById<TextView>(R.id.tlj_rule_title).text = "我的粉丝"
        // Reads whatever fansRules holds at tap time without observing it, so the notice does not
        // change if the rules arrive while the dialog is open.
        rulesView.findViewById<TextView>(R.id.tlj_rule_notice).text = viewModel.fansRules.value
        var dialog: CommonDialog = CommonDialog.create(
            this,
            rulesView,
            CommonDialog.transparentStyle
        )
        dialog.setViewClickListener(rulesView.findViewById(R.id.tlj_rule_comfirm))
        dialog.cancelOnTouchOutside()
        dialog.showFor(-1)

        dialog.setCancelable(true)
    }

    /**
     * A stateless singleton, so the search button uses one shared listener that only launches the
     * search screen.
     */
    object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityStackManager.startActivityWithExtras(TljSearchTeamActivity::class.java)
        }

    }

}
