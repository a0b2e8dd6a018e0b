/*
 * Shows one tab of the team list: a RecyclerView fed by TeamAdapter inside a pull-to-refresh
 * layout, with a no-data panel and an invite button when the list is empty. init wires the views,
 * observers and listeners, then starts an automatic refresh. Pulling down calls
 * TeamViewModel.refresh and pulling up calls loadMore, and the posted LiveData results end the
 * matching animation and update the adapter. The tab type lives in the arguments and is passed to
 * every request.
 */
package app.team.viewmodel

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.wj.ui.base.BaseFragment
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity

import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as c
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d_2

class TeamFragment() : BaseFragment() {
    /**
     * The no-argument constructor stays for system re-creation, while this one stores the tab type
     * in the arguments.
     */
    constructor(tabType: Int) : this() {
        arguments = Bundle().apply { putInt("tabType", tabType) }
    }

    /** Kept in the arguments, so a fragment that the system restores has it too. */
    private val tabType get() = requireArguments().getInt("tabType")

    /**
     * Lazy because requireContext and requireArguments only work once the fragment is attached.
     */
    private val adapter: TeamAdapter by lazy {
        TeamAdapter(requireContext(), tabType)
    }
    /**
     * Scoped to this fragment, so the view model's page index survives configuration changes.
     */
    private val viewModel: TeamViewModel by lazy {
        ViewModelProvider(this)[TeamViewModel::class.java]
    }

    private fun setupViews() {
        view?.findViewById<RecyclerView>(R.id.tlj_myteam_recycler)?.let{
            it.layoutManager = LinearLayoutManager(context)
        }
        view?.findViewById<RecyclerView>(R.id.tlj_myteam_recycler)?.let{
            it.adapter = adapter
        }

        view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.let{
            val header = MaterialHeader(requireContext())
            header.setColorSchemeColors(Color.parseColor("#FD1D1B"))
            it.setRefreshHeader(header)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.let {
            val footer = BallPulseFooter(requireContext())
            footer.setSpinnerStyle(c.Scale)
            it.setRefreshFooter(footer)
        }
    }

    private fun finishRefresh() {
        // Starts an automatic refresh, which triggers the refresh listener set in setupListeners
        // and so reaches TeamViewModel.refresh.
        view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.autoRefresh()
    }

    private fun observeData() {
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.finishRefresh()
            // A null result only ends the animation, and the rows already shown stay in place.
            it?.let { rows ->
                adapter.setRows(rows)
                adapter.notifyDataSetChanged()
            }
            updateEmptyState()
        }
        viewModel.appendLiveData.observe(viewLifecycleOwner) {
            view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.finishLoadMore()
            it?.let { rows ->
                val pos = adapter.itemCount
                adapter.appendRows(rows)
                adapter.notifyItemRangeInserted(pos, rows.size)
            }
            updateEmptyState()
        }
    }

    private fun setupListeners() {
        view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.let{ refresh->
            refresh.setOnRefreshListener(object : d_2 {
                override fun onRefresh(it: j_2) {
                    viewModel.refresh(tabType)
                }
            })
        }
        view?.findViewById<SmartRefreshLayout>(R.id.tlj_myteam_refresh)?.let { refresh->
            refresh.setOnLoadMoreListener(object : b {
                override fun onLoadMore(it: j_2) {
                    viewModel.loadMore(tabType)
                }
            })
        }

        view?.findViewById<SuperTextView>(R.id.tlj_myteam_nodata_bt)?.let{
            it.setOnClickListener(InviteClickListener)
        }
    }

    override fun init() {
        setupViews()
        observeData()
        setupListeners()
        // Runs last so that the observers and the refresh listener are in place when the first
        // load starts.
        finishRefresh()
    }

    private fun updateEmptyState() {
        // The count includes the header row, so the panel shows only while no refresh has produced
        // rows.
        requireView().findViewById<ConstraintLayout>(R.id.tlj_myteam_nodata_layout).visibility = if (adapter.getItemCount() == 0) View.VISIBLE else View.GONE
    }

    override fun setContentView(): Int {
        return com.zx.mj.zxrd.R.layout.fragment_tlj_myteam_list
    }

    /**
     * A stateless object that holds no reference to the fragment; each tap opens
     * TljInviteActivity.
     */
    private object InviteClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ActivityStackManager.startActivityWithExtras(TljInviteActivity::class.java)
        }
    }
}
