/*
 * Shows a paged list of orders with pull-to-refresh and load-more, using the "myOrder" and
 * "status" arguments to choose which orders to fetch. init sets up the list and the refresh header
 * and footer, observes the view model's two LiveData streams, registers the listeners, and then
 * starts a refresh. Each refresh result replaces the adapter's items, and each load-more result is
 * appended to them. After either result, the empty layout is shown if the adapter holds no items.
 */
package app.tlj.order

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.wj.ui.base.BaseFragment
import com.zx.zhuanqian.R
import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as c
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d_2

class TljOrderListFragment() :
    BaseFragment() {
    constructor(myOrder: Boolean, status: Int) : this() {
        arguments = Bundle().apply { putBoolean("myOrder", myOrder); putInt("status", status) }
    }

    /** Kept in the arguments, so a fragment that the system restores has them too. */
    private val myOrder get() = requireArguments().getBoolean("myOrder")
    private val status get() = requireArguments().getInt("status")

    /**
     * Built on first access, which needs a context. It must therefore first be read after the
     * fragment is attached.
     */
    private val orderAdapter by lazy {
        OrderListAdapter(requireContext(), myOrder)
    }

    /**
     * Scoped to this fragment, so the view model and its pageIndex survive configuration changes.
     */
    private val viewModel: TljOrderViewModel by lazy {
        ViewModelProvider(this).get(TljOrderViewModel::class.java)
    }

    override fun setContentView(): Int {
        return com.zx.mj.zxrd.R.layout.fragment_tlj_order_list
    }

    private fun initViews() {
        // When the view is null these safe calls do nothing, so the list is left without a layout
        // manager or adapter.
        view?.findViewById<RecyclerView>(R.id.tlj_order_recycler)?.layoutManager =
            LinearLayoutManager(
                context
            )
        view?.findViewById<RecyclerView>(R.id.tlj_order_recycler)?.adapter = orderAdapter

        view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)?.let {
            val header = MaterialHeader(requireContext())
            header.setColorSchemeColors(Color.parseColor("#FD1D1B"))
            it.setRefreshHeader(header)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)?.let {
            val footer = BallPulseFooter(requireContext())
            footer.setSpinnerStyle(c.Scale)
            it.setRefreshFooter(footer)
        }
    }

    private fun stopRefreshing() {
        // autoRefresh plays the header animation and fires the refresh listener, which loads the
        // first page. This only works if the listener has already been registered.
        view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)?.autoRefresh()
    }

    private fun observeData() {
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed. A
        // null list keeps the current items, but the spinner still stops and the empty view is
        // still updated.
        viewModel.refreshLiveData.observe(viewLifecycleOwner) { list ->
            view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)?.finishRefresh()
            list?.let {
                orderAdapter.replaceItems(it)
                orderAdapter.notifyDataSetChanged()
            }
            updateEmptyView()
        }

        viewModel.loadMoreLiveData.observe(viewLifecycleOwner) {
            view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)
                ?.finishLoadMore()
            it?.let { list ->
                val offset = orderAdapter.itemCount
                orderAdapter.addItems(list)
                orderAdapter.notifyItemRangeInserted(offset, list.size)
            }
            updateEmptyView()
        }
    }

    private fun setRefreshListeners() {
        view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)
            ?.setOnRefreshListener(object : d_2 {
                override fun onRefresh(it: j_2) {
                    viewModel.refreshOrders(myOrder, status)
                }

            })
        view?.findViewById<SmartRefreshLayout>(R.id.tlj_order_refresh)
            ?.setOnLoadMoreListener(object : b {
                override fun onLoadMore(it: j_2) {
                    viewModel.loadMoreOrders(myOrder, status)
                }

            })
    }

    private fun updateEmptyView() {
        // requireView throws if there is no view. Both callers run only while the view lifecycle
        // is active.
        requireView().findViewById<ConstraintLayout>(R.id.tlj_order_nodata_layout).visibility =
            if (orderAdapter.itemCount == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The listeners must be set before stopRefreshing, because that call triggers the first load
     * through them.
     */
    override fun init() {
        initViews()
        observeData()
        setRefreshListeners()
        stopRefreshing()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
