/*
 * Shows a profit summary screen built on ProfitViewModel. onCreate inflates the layout, sets the
 * title and back button, registers the LiveData observer and only then shows the dialog and
 * requests the profit. Each TljProfit the LiveData delivers hides the dialog and then either shows
 * a toast or fills four amount fields and the rules text.
 */
package com.zx.zhuanqian.module.tlj.income

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.shop.viewmodel.AutoDismissActivity
import app.tlj.profit.ProfitViewModel
import app.coroutine.ToastManager
import com.zx.common.utils.formatTo
import com.zx.common.utils.isMissingValue
import com.zx.zhuanqian.R
import com.gyf.immersionbar.ImmersionBar as h_2
import news.iface.models.TljProfit

class TljIncomeActivity : AutoDismissActivity() {

    /**
     * Created lazily on first access, which is observeProfit during onCreate; ViewModelProvider
     * scopes it to this activity, so it outlives configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this).get(ProfitViewModel::class.java) }

    fun showTitle() {
        findViewById<TextView>(R.id.tlj_actvity_title)?.text = "我的收益"
    }

    fun loadProfit() {
        // The dialog is hidden only in the profit observer, so it stays up until profitLiveData
        // emits.
        showDialog()
        viewModel.requestProfit()
    }

    fun observeProfit() {
        viewModel.profitLiveData.observe(this, Observer<TljProfit> { data ->
            hideDialog()
            // month_estimate alone decides success or failure. When it is missing, the toast shows
            // errorMsg, or the fixed failure text if errorMsg or data is null.
            if (isMissingValue(data?.month_estimate)) {
                ToastManager.showToast(data?.errorMsg ?: "获取数据失败")
            } else {
                // Each amount is passed to formatTo with 2 and prefixed with "¥"; if formatTo
                // returned "12.50", the field would read "¥12.50".
                findViewById<TextView>(R.id.tlj_income_today)?.text =
                    String.format("¥%s", formatTo(data?.today_estimate, 2))
                findViewById<TextView>(R.id.tlj_income_yesterday)?.text =
                    String.format("¥%s", formatTo(data?.yesterday_estimate, 2))
                findViewById<TextView>(R.id.tlj_income_this_month)?.text =
                    String.format("¥%s", formatTo(data?.month_estimate, 2))
                findViewById<TextView>(R.id.tlj_income_month_settle)?.text =
                    String.format("¥%s", formatTo(data?.month_settlement, 2))
                findViewById<TextView>(R.id.tlj_income_desc)!!.text = data?.profitRules
            }
        })
    }

    fun setupBackButton() {
        findViewById<ImageView>(R.id.tlj_income_back)?.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlj_my_income)
        showTitle()
        setupBackButton()
        observeProfit()
        loadProfit()
    }

    override fun onResume() {
        // Bar styling is applied again on every resume, not only once at creation.
        super.onResume()
        // Status bar and navigation bar styling
        h_2.with(this).apply {
            statusBarColor(R.color.white, 1f)
            statusBarDarkFont(true, 1f)
            navigationBarColor(R.color.transparent)
            navigationBarDarkIcon(true, 1f)
            init()
        }
    }

}
