/*
 * Shows a goods list with pull-to-refresh and load-more, fed by GoodsListViewModel, along with a
 * money dialog, a rule dialog and a floating view. onViewCreated sets up the views, then the
 * listeners, then the LiveData observers, which are all tied to the view lifecycle. On the first
 * resume for a logged-in user, it asks the view model for a money amount. The money observer
 * either shows the money dialog, whose dismissal starts a refresh, or starts the refresh directly.
 * A refresh reloads the header rows, which replace the whole list, while load more appends page
 * rows.
 */
package app.shop.viewmodel

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.boot.CommonDialog
import app.events.EventNames
import app.factory.BaseItemAdapter
import app.factory.Item
import app.tlj.floatview.FloatViewHelper
import app.ui.fragment.BaseFragment2
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.registerLocalBroadcast
import com.zx.common.utils.getColor
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.module.tlj.floatingview.TljFloatView
import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as c
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d_2

class TljFragment : BaseFragment2() {
    companion object {
        /**
         * Stores type in the arguments bundle under the key "type", so the value survives when the
         * fragment is re-created.
         */
        fun newInstance(type: Int) = TljFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    private val adapter = BaseItemAdapter()

    /**
     * Lazy, so requireActivity runs only on first use. That first use also builds floatView, which
     * the helper receives.
     */
    private val presenter by lazy { FloatViewHelper(requireActivity(), floatView) }
    private val floatView: TljFloatView by lazy { TljFloatView(requireContext()) }
    private val viewModel: GoodsListViewModel by lazy {
        ViewModelProvider(this).get(GoodsListViewModel::class.java)
    }

    /**
     * Guards the single loadMoney call in onResume2. It stays true for this fragment instance, so
     * later resumes only refresh when the list is empty.
     */
    private var dataLoaded = false
    // set once the user closes the float view
    private var floatShown = false

    /**
     * Text for the rule dialog. It stays empty until red bag data arrives, and it keeps its
     * previous value when an update carries null rules.
     */
    private var ruleNotice = ""

    // ================= 初始化 ===================

    private fun initViews() {
        // Passing the image view to Glide.with ties the request to that view's lifecycle.
        Glide.with(requireView().findViewById<ImageView>(com.zx.zhuanqian.R.id.tlj_main_header_bg))
            .load(R.drawable.tlj_header_bg)
            .into(requireView().findViewById<ImageView>(com.zx.zhuanqian.R.id.tlj_main_header_bg))

        val recyclerView = requireView().findViewById<RecyclerView>(com.zx.zhuanqian.R.id.tlj_main_recyclerview)
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = adapter

        val layout = requireView().findViewById(com.zx.zhuanqian.R.id.tlj_main_refresh) as SmartRefreshLayout
        layout.setRefreshHeader(MaterialHeader(requireContext()).apply {
            setColorSchemeColors(Color.parseColor("#FD1D1B"))
        })
        val footer = BallPulseFooter(requireContext())
        footer.setSpinnerStyle(c.Scale)
        layout.setRefreshFooter(footer)
    }

    /**
     * Calls autoRefresh, which animates the header and fires the refresh listener set in
     * registerListeners, so the list reloads through loadRedBagGoods.
     */
    private fun finishRefresh() {
        view?.findViewById<SmartRefreshLayout>(com.zx.zhuanqian.R.id.tlj_main_refresh)?.autoRefresh()
    }


    private fun observeViewModel() {
        viewModel.moneyData.observe(viewLifecycleOwner, object : Observer<Double> {
            override fun onChanged(t: Double?) {
                // Only a positive amount opens the dialog; null, zero or a negative amount
                // refreshes at once. The dialog's dismiss action refreshes later, so either branch
                // ends in one refresh.
                if (ExtensionsUtils.isNotNull(t) && t!! > 0) {
                    showMoneyDialog(t)
                } else {
                    finishRefresh()
                }
            }
        })

        viewModel.redBagData.observe(viewLifecycleOwner, Observer {
            ruleNotice = it?.rules ?: ruleNotice
        })

        viewModel.headerRowsData.observe(viewLifecycleOwner, object : Observer<List<Item>?> {
            override fun onChanged(t: List<Item>?) {
                // The spinner stops before the null check, so a null result still ends the pull
                // animation. A non-null list replaces every row.
                view?.findViewById<SmartRefreshLayout>(com.zx.zhuanqian.R.id.tlj_main_refresh)?.finishRefresh()
                if (t == null) {
                    return
                }
                adapter.replaceItems(t)
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.pageRowsData.observe(viewLifecycleOwner, object : Observer<List<Item>?> {
            override fun onChanged(t: List<Item>?) {
                // The load-more spinner stops even when t is null.
                view?.findViewById<SmartRefreshLayout>(com.zx.zhuanqian.R.id.tlj_main_refresh)?.finishLoadMore()
                if (t == null) {
                    return
                }
                // Read before adding. With 10 rows and a page of 5, rows 10 to 14 are reported as
                // inserted.
                val startRow = adapter.itemCount
                adapter.addItems(t)
                adapter.notifyItemRangeInserted(startRow, t.size)
            }
        })

    }

    private fun registerListeners() {
        // Any local broadcast with this event name starts a list refresh.
        this.registerLocalBroadcast(EventNames.refreshTljGoodsList) @IgnoreException {
            finishRefresh()
        }

        val ruleView = requireView().findViewById<SuperTextView>(com.zx.zhuanqian.R.id.tlj_main_rule)
        ruleView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = showRuleDialog()
        })

        val layout = requireView().findViewById<SmartRefreshLayout>(com.zx.zhuanqian.R.id.tlj_main_refresh)
        layout?.setOnRefreshListener(object : d_2 {
            override fun onRefresh(it: j_2) {
                viewModel.loadRedBagGoods()
            }
        })
        layout?.setOnLoadMoreListener(object : b {
            override fun onLoadMore(it: j_2) {
                viewModel.loadGoodsPage()
            }
        })

        // Closing dismisses the view and sets floatShown, so onResume2 does not show it again for
        // this fragment instance.
        floatView?.setCloseListner(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.dismissFloatView()
                floatShown = true
            }
        })
        floatView?.setImageListner(TljInviteClickListener)
    }

    // ================= 展示 ===================

    private fun showMoneyDialog(money: Double) {
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_tlj_money, null)
        Glide.with(view)
            .load(R.drawable.tlj_money_bg)
            .into(view.findViewById<ImageView>(com.zx.zhuanqian.R.id.tlj_money_bg))

        // One formatted string feeds both the large amount and the sentence. For example, a
        // moneyStr of "3.50" gives "¥3.50" and a sentence containing 3.50.
        val moneyStr = ExtensionsUtils.formatTo(money, 2)

        view.findViewById<TextView>(com.zx.zhuanqian.R.id.tlj_money_amount).apply {
            text = "¥" + moneyStr
        }

        val moneyText = "获得${moneyStr}元现金补贴"
        val digitText = ExtensionsUtils.changeDigitTextColor(Color.parseColor("#FFFFFF"), moneyText)
        val spannableText = ExtensionsUtils.changeKeyTextColor(Color.parseColor("#FFFFFF"), digitText, "元")
        view.findViewById<TextView>(com.zx.zhuanqian.R.id.tlj_money_got).apply {
            text = spannableText
            // LinkMovementMethod makes clickable spans in the text respond to taps, and the
            // transparent highlight hides the tap highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = getColor(android.R.color.transparent)
        }

        var dialog = CommonDialog.create(requireContext(), view, CommonDialog.transparentStyle)
        dialog.setViewClickListener(view.findViewById<TextView>(com.zx.zhuanqian.R.id.tlj_money_comfirm))
        dialog.cancelOnTouchOutside()
        dialog.showFor(-1)
        // This dismiss action supplies the refresh that the money observer skipped when it chose
        // to show this dialog.
        dialog.setOnDismissAction {
            finishRefresh()
        }

    }

    private fun showRuleDialog() {
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_tlj_rule, null)
        view.findViewById<TextView>(com.zx.zhuanqian.R.id.tlj_rule_title).apply {
            text = "活动规则"
        }

        view.findViewById<TextView>(com.zx.zhuanqian.R.id.tlj_rule_notice).apply {
            // Shows the latest rules, or empty text if no red bag data has arrived yet.
            text = ruleNotice
        }

        var dialog = CommonDialog.create(requireContext(), view, CommonDialog.transparentStyle)
        dialog.setViewClickListener(view.findViewById<TextView>(com.zx.zhuanqian.R.id.tlj_rule_comfirm))
        dialog.cancelOnTouchOutside()
        dialog.showFor(-1)
        dialog.setCancelable(true)
    }


    // ================= 生命周期 ===================

    fun setContentView(): Int = R.layout.fragment_tlj

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout comes from setContentView; the value returned by the super call is ignored.
        return inflater.inflate(setContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: views must be configured before listeners look them up, and the
        // adapter must be attached before observers push rows into it.
        initViews()
        registerListeners()
        observeViewModel()
    }

    override fun onResume2() {
        super.onResume2()

        // For a logged-out user nothing loads and the float view stays hidden.
        if (DataApi.isLogin(null, null)) {
            if (!dataLoaded) {
                viewModel.loadMoney()
                dataLoaded = true
            } else if (adapter.isEmpty()) {
                finishRefresh()
            }

            if (!floatShown) {
                presenter?.showFloatView()
            }
        }
    }

    override fun onPause2() {
        super.onPause2()
        // Hides the float view on every pause; onResume2 shows it again unless the user has closed
        // it.
        presenter?.dismissFloatView()
    }


}
