/*
 * Builds the app's bottom-sheet share dialog and a pop-up ad dialog. For sharing, showShareDialog
 * inflates the share layout, wires every platform icon to one ShareClickListener and hands the
 * listener the shown dialog so a click can cancel it. For ads, showAdDialog asks DataApi for a
 * pop-up H5 ad and, when it has both an image and a link, shows that. Otherwise it falls back to a
 * banner from AdFacade, and if none arrives it shows the plain layout with a dismiss button. Share
 * clicks are throttled through lastClickTime, which lives on the singleton and so is shared by
 * every share dialog.
 */
package app.dialog.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ad.facade.AdFacade
import app.ads.AdManager
import app.ads.GlideManager
import app.category.video.action.VideoDetailPresenter
import app.component.ComponentHelper
import f.x.b.e.listener.ActionListener
import app.download.DialogManager
import app.download.ToastUtils
import app.enums.AdPosition
import app.feed.FeedAdItemBinder
import app.model.GetH5AdReq as H5AdRequest
import app.news.detail.NewsDetailPresenter
import cn.sharesdk.framework.PlatformActionListener
import com.abase.util.AbViewUtil
import com.abase.view.weight.MyDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.doNothing
import com.zx.common.utils.iOToMain
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.NoTitleWebviewActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity

/**
 * 广告/分享相关弹窗构建器。
 */
object ShareAdDialogs {

    /**
     * Time in milliseconds of the last share click that got past the five-second throttle; starts
     * at 0, so the first click always passes.
     */
    var lastClickTime: Long = 0

    /**
     * Shows the dialog and then pins its window to the bottom at full screen width, whatever the
     * name says; the given view must contain a view with id close, which cancels the dialog.
     */
    fun createCenteredDialog(activity: Context, view: View): MyDialog {
        val centerDialog = MyDialog(activity, com.wjabase.R.style.transparent_dialog)
        centerDialog.setView(view)
        centerDialog.setCanceledOnTouchOutside(false)
        centerDialog.show()
        // The window attributes are changed after show(), and the copy is assigned back so the new
        // gravity and width take effect.
        val window = centerDialog.window!!
        window.attributes.let { lp ->
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }

        view.findViewById<View>(R.id.close).setOnClickListener(DismissOnClickListener(centerDialog))
        return centerDialog
    }

    fun showShareDialog(
        context: Activity,
        titleStr: String,
        content: String,
        urlStr: String,
        image: String,
        listener: PlatformActionListener,
        actionListener: ActionListener
    ): MyDialog {
        // One listener serves all four icons and tells them apart by view id in onClick.
        val clickListener = ShareClickListener(context, titleStr, content, urlStr, image, listener, actionListener)

        val contentView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null)
        val weixinIcon = contentView.findViewById<View>(R.id.shareto_wx)
        val pengyouquanIcon = contentView.findViewById<View>(R.id.shareto_pyq)
        val qqIcon = contentView.findViewById<View>(R.id.shareto_qq)
        val qqkjIcon = contentView.findViewById<View>(R.id.shareto_qqkj)

        // The two QQ targets are offered only while ads are enabled; the WeChat targets are always
        // shown.
        if (AdManager.adEnabled) {
            qqIcon.visibility = View.VISIBLE
            qqkjIcon.visibility = View.VISIBLE
        } else {
            qqIcon.visibility = View.GONE
            qqkjIcon.visibility = View.GONE
        }

        weixinIcon.setOnClickListener(clickListener)
        pengyouquanIcon.setOnClickListener(clickListener)
        qqIcon.setOnClickListener(clickListener)
        qqkjIcon.setOnClickListener(clickListener)

        // The dialog is created only after the listener exists, so its dialog field stays null
        // until the next line; a click before that would skip the cancel.
        val dialog = createCenteredDialog(context, contentView)
        clickListener.dialog = dialog
        return dialog
    }
    
    /**
     * 显示广告弹窗
     * 根据拉取到的广告数据决定展示H5广告(iv_h5)还是原生广告(container)。
     * 无H5数据(或H5关闭)时隐藏H5图片并展示原生广告。
     */
    fun showAdDialog(context: Activity, dialog: android.app.Dialog, view: View) {
        // The H5 path is taken only when the response is enabled and both ImageUrl and AdUrl are
        // non-empty; any other response, including a null one, drops through to the banner path
        // below.
        DataApi.getH5Ad(H5AdRequest(AdPosition.PopUp)) lkb@{
            val h5AdData = it?.payload
            if (it?.enabled == true && !h5AdData!!.ImageUrl.isNullOrEmpty() && !h5AdData.AdUrl.isNullOrEmpty()) {
                // 得到H5数据
                val adUrl = h5AdData.AdUrl
                // Captured here so the click handlers use these values even after the response
                // object is gone.
                val adTitle = h5AdData.AdTitle
                GlideManager.with(view)
                    .load(h5AdData.ImageUrl)
                    .into(view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_h5))
                view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_h5).visibility = View.VISIBLE
                // 跳转H5
                view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_h5).setOnClickListener(object : View.OnClickListener {
                    // An empty title opens the no-title web page with just the url; a title also
                    // adds it as the name extra and opens the titled page.
                    override fun onClick(v: View?) {
                        val intent = Intent()
                        intent.putExtra("url", adUrl)
                        if (TextUtils.isEmpty(adTitle)) {
                            ActivityStackManager.startActivityByClass(NoTitleWebviewActivity::class.java, intent)
                        } else {
                            intent.putExtra("name", adTitle)
                            ActivityStackManager.startActivityByClass(WebViewActivity::class.java, intent)
                        }

                        dialog.cancel()
                    }
                })
                // In the H5 case the look button always opens the no-title page, ignoring the
                // title.
                view.findViewById<TextView>(com.zx.zhuanqian.R.id.tv_look).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent()
                        intent.putExtra("url", adUrl)
                        ActivityStackManager.startActivityByClass(NoTitleWebviewActivity::class.java, intent)
                        dialog.cancel()
                    }
                })
                // 显示dialog
                dialog.show()
                // The width is set after show() to 320 dp converted to pixels, with height
                // wrapping the content; the other two branches repeat the same sizing.
                dialog.window!!
                    .setLayout(AbViewUtil.dip2px(context, 320F).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // Returns from the callback lambda only, so the banner path is not also run.
                return@lkb
            }

            // 不展示广告内容 兼容没拿到到数据的情况
            // 走原生广告路线 先关闭H5图片 因为有数据也不一定是H5广告
            view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_h5).visibility = View.GONE
            // The banner path hides the H5 image first because a response may carry data and still
            // not be an H5 ad.
            val container = view.findViewById<ViewGroup>(R.id.container)

            val layoutHelperRegistry = ComponentHelper.HelperRegistry
            val helper =
                layoutHelperRegistry.getOrCreate(LayoutInflater.from(context).inflate(R.layout.ad_item_layout, null, false))

            val id = "id_layout_helper_dialog_ad"
            helper.setId(id)
            helper.register("id_layout_item_dialog_ad", FeedAdItemBinder())

            // Requests a banner for the dialog slot into container and handles the result on the
            // main thread; the map runs only when a banner is emitted.
            AdFacade.showBanner("id_dialog", container).iOToMain().map {
                // 界面由广告填充 不再是文字展示
                val adView = it.view
                // 取消之前的父控件
                it.view.parent?.let {
                    val parent = it as ViewGroup
                    parent.removeView(adView)
                }

                container.addView(adView)

                val adData = it.ad
                // Only this ad type gets click tracking: the look button and the container act as
                // both click and creative views, and either kind of click cancels the dialog and
                // sends the same local broadcast.
                if (adData is TTFeedAd) {
                    adData.registerViewForInteraction(
                        container,
                        listOf(view.findViewById<View>(R.id.tv_look), container),
                        listOf(view.findViewById<View>(R.id.tv_look), container),
                        object : TTNativeAd.AdInteractionListener {
                            override fun onAdClicked(v: View?, ad: TTNativeAd?) {
                                // 被点击
                                dialog?.cancel()
                                ExtensionsUtils.sendLocalBroadcast(
                                    this,
                                    "on_csj_model_ad_clicked"
                                )
                            }

                            override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                                // 被创意点击
                                dialog?.cancel()
                                ExtensionsUtils.sendLocalBroadcast(
                                    this,
                                    "on_csj_model_ad_clicked"
                                )
                            }

                            // Nothing is done when the ad is displayed.
                            override fun onAdShow(ad: TTNativeAd?) {
                                // 被展示
                            }
                        }
                    )


                }



                //显示dialog
                dialog?.show()
                dialog.window!!
                    .setLayout(AbViewUtil.dip2px(context, 320F).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            }.isEmpty().map {
                if (it) {
                    // 如果广告加载失败 则展示原始页面
                    // 取消广告布局的显示
                    view.findViewById<LinearLayout>(com.zx.zhuanqian.R.id.container)?.let {
                        it.visibility = View.GONE
                    }

                    view.findViewById<TextView>(R.id.tv_look)?.let {
                        it.text = "知道了";
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                            }
                        });
                    }

                    //显示dialog
                    dialog?.show()
                    dialog.window!!
                        .setLayout(AbViewUtil.dip2px(context, 320F).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }.toObservable().doNothing()
        }
    }

    /**
     * Used by createCenteredDialog to cancel the dialog from the close view.
     */
    private class DismissOnClickListener(private val dialog: MyDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.cancel()
        }
    }

    // 分享按钮点击处理类
    private class ShareClickListener(
        private val activity: Activity,
        private val titleStr: String,
        private val content: String,
        private val urlStr: String,
        private val image: String,
        private val listener: PlatformActionListener,
        private val actionListener: ActionListener
    ) : View.OnClickListener {
        /**
         * Set by showShareDialog right after the dialog is shown; null before that, and the safe
         * calls then skip cancelling.
         */
        var dialog: MyDialog? = null

        /**
         * Every branch cancels the dialog before starting the share, so the dialog is gone even if
         * the share fails.
         */
        override fun onClick(view: View) {
            // Ignores any click within 5000 ms of the last accepted one, for example one at 1000
            // ms blocks a click at 5999 ms but lets one at 6000 ms through.
            if ((System.currentTimeMillis() - lastClickTime) < (5 * 1000)) {
                return
            }
            // The timestamp is updated before the share limits are checked, so a click refused by
            // a limit still starts a new five-second window.
            lastClickTime = System.currentTimeMillis()
            when (view.id) {
                R.id.shareto_pyq -> {
                    // Both the daily and the hourly limit must allow a share; if either refuses, a
                    // "sharing too often" toast is shown and nothing else happens.
                    if (!NewsDetailPresenter.DailyShareLimit.canShare() || !VideoDetailPresenter.HourlyShareLimit.canShare()) {
                        ToastUtils.showToast("您分享过于频繁，请稍后再试")
                        return
                    }
                    ToastUtils.showLoadingToast()

                    dialog?.cancel()
                    // Moments and WeChat both go through shareWeChat and differ only in the
                    // integer argument, 1 here and 0 for WeChat.
                    DialogManager.shareWeChat(
                        activity, 1, titleStr, content, urlStr, image, listener,
                        actionListener
                    )
                }
                R.id.shareto_qq -> {
                    if (!NewsDetailPresenter.DailyShareLimit.canShare() || !VideoDetailPresenter.HourlyShareLimit.canShare()) {
                        ToastUtils.showToast("您分享过于频繁，请稍后再试")
                        return
                    }
                    ToastUtils.showLoadingToast()

                    dialog?.cancel()
                    // QQ and QQ Zone pass an empty string and null for their two extra arguments
                    // and receive only the platform listener, not actionListener.
                    DialogManager.shareQq(titleStr, content, urlStr, image, "", null, listener)
                }
                R.id.shareto_qqkj -> {
                    if (!NewsDetailPresenter.DailyShareLimit.canShare() || !VideoDetailPresenter.HourlyShareLimit.canShare()) {
                        ToastUtils.showToast("您分享过于频繁，请稍后再试")
                        return
                    }
                    ToastUtils.showLoadingToast()

                    dialog?.cancel()
                    DialogManager.shareQqZone(titleStr, content, urlStr, image, "", null, listener)
                }
                // Same limit and cancel steps as the moments branch, with 0 as the integer
                // argument.
                R.id.shareto_wx -> {
                    if (!NewsDetailPresenter.DailyShareLimit.canShare() || !VideoDetailPresenter.HourlyShareLimit.canShare()) {
                        ToastUtils.showToast("您分享过于频繁，请稍后再试")
                        return
                    }
                    ToastUtils.showLoadingToast()

                    dialog?.cancel()
                    DialogManager.shareWeChat(
                        activity, 0, titleStr, content, urlStr, image, listener,
                        actionListener
                    )
                }
                else -> {}
            }
        }
    }
}
