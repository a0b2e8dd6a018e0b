package app.jsbridge

import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.abase.util.AbStrUtil
import com.abase.view.weight.MyDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.wj.ktutils.AnkoInternals
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.isNotificationEnabled
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.common.utils.openNotificationSettings
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.R as ZhuanqianR
import com.wjabase.R as BaseR
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.DataApiImplCty
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.ui.activity.SearchActivity
import com.zx.zhuanqian.ui.activity.WalletActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity
import com.zx.zhuanqian.ui.activity.WithdrawActivity
import com.jeremyliao.liveeventbus.LiveEventBus as MessageBus
import app.ui.anim.ChannelReader
import app.coroutine.CoroutineHelpers
import app.coroutine.ToastManager
import app.coroutine.ViewCapture
import app.dialog.share.ShareAdDialogs
import app.download.AlbcUtils
import app.download.BitmapUtils
import app.download.DialogManager
import app.download.MixUtils
import app.download.ToastUtils
import app.enums.ShareChannel
import app.events.EventNames
import com.google.gson.Gson as JsonMapper
import f.x.b.e.listener.ActionListener
import app.model.InvitationShare
import java.util.Date
import java.util.HashMap

/**
 * One instance is bound to one Activity. It uses that Activity to start screens, inflate dialogs,
 * register receivers and finish on closeWeb. Its share flags, receiver and dialog reference live
 * as long as the instance.
 */
class WebBridge(private val activity: Activity) {

    /**
     * Receiver currently held by registerShareReceiver. It is kept so that a later registration or
     * unregisterShareReceiver can unregister it, and it is reset to null once unregistered.
     */
    private var shareReceiver: BroadcastReceiver? = null
    /**
     * Sheet currently shown by showInvitationPanelInternal or showShareSheet. Both builders cancel
     * a showing sheet before creating a new one, so this field refers to at most one sheet.
     */
    private var shareDialog: MyDialog? = null

    /**
     * Set to true by the completion paths of the listeners below (onComplete and onHide), and not
     * cleared anywhere in this class.
     */
    private var shareCompleted = false
    /**
     * Guard against overlapping shares. While it is true, shareWithWechat and
     * shareWithFriendsCircle show a toast and the sheet buttons return early. Each listener path
     * below puts it back to false, some of them only after a delay.
     */
    private var sharing = false

    /**
     * Platform result listener passed to DialogManager for the invitation shares. Any outcome
     * releases the sharing guard, and only onComplete records completion.
     */
    private val shareListener = object : PlatformActionListener {
        override fun onComplete(
            platform: Platform?,
            i: Int,
            hashMap: HashMap<String, Any>?,
        ) {

            shareCompleted = true
            sharing = false
        }

        override fun onError(
            platform: Platform?,
            i: Int,
            throwable: Throwable?,
        ) {
            sharing = false

        }

        override fun onCancel(
            platform: Platform?,
            i: Int,
        ) {

            sharing = false
        }
    }

    /**
     * 分享后回调
     */
    private val loginCallback = object : ActionListener {
        // Not-completed path. registerShareReceiver calls it for actions "1" and "2", so it only
        // releases the guard.
        override fun onShow() {

            sharing = false
        }

        // Completed path, reached through action "0" or directly from DialogManager, so it records
        // completion as well as releasing the guard.
        override fun onHide() {
            shareCompleted = true
            sharing = false
        }
    }
    /**
     * Callback for the friend share started by shareWithWechat. onShow releases the guard at once.
     * onHide defers its work through ExtensionsUtils.postDelayed with 12000: the guard release,
     * the server report, the refreshWebview event and the ad detail dialog.
     */
    private val wechatFriendCallback = object : ActionListener {
        override fun onShow() {
            sharing = false
        }

        override fun onHide() {
            shareCompleted = true
            ExtensionsUtils.postDelayed(sharing, 12000) {
                sharing = false
                // The argument is true here and false in the circle callback. The result block is
                // empty, so nothing here waits on or reacts to the report.
                DataApi.shareInvitationUrl(true) {

                }
                // Posts true on refreshWebview so that any subscriber to that event learns a share
                // was reported.
                MessageBus.get(EventNames.refreshWebview, Boolean::class.javaObjectType).post(true)
                showShareDetailDialog()
            }
        }
    }

    /**
     * Same deferred flow as wechatFriendCallback, used for the circle share started by
     * shareWithFriendsCircle. The only difference is the false argument to shareInvitationUrl.
     */
    private val wechatCircleCallback = object : ActionListener {
        override fun onShow() {

            sharing = false
        }

        override fun onHide() {
            shareCompleted = true
            ExtensionsUtils.postDelayed(sharing, 12000) {
                sharing = false
                DataApi.shareInvitationUrl(false) {
                }
                MessageBus.get(EventNames.refreshWebview, Boolean::class.javaObjectType).post(true)
                showShareDetailDialog()
            }
        }
    }

    /**
     * Result listener for shares started from showShareSheet. Its effect on the flags matches
     * shareListener.
     */
    private val qqShareListener = object : PlatformActionListener {
        override fun onComplete(
            platform: Platform?,
            i: Int,
            hashMap: HashMap<String, Any>?,
        ) {
            shareCompleted = true
            sharing = false
        }

        override fun onError(
            platform: Platform?,
            i: Int,
            throwable: Throwable?,
        ) {
            sharing = false
        }

        override fun onCancel(
            platform: Platform?,
            i: Int,
        ) {
            sharing = false
        }
    }
    /**
     * Paired with qqShareListener for the page-supplied share sheet. onShow only releases the
     * guard, and onHide also records completion.
     */
    private val qqCallback = object : ActionListener {
        override fun onShow() {
            sharing = false
        }

        override fun onHide() {
            shareCompleted = true
            sharing = false
        }
    }


    @JavascriptInterface
    fun showIncomePanel() {
    }

    /**
     * Each getter returns the same instance on every call, so every caller that passes it on
     * updates this bridge's flags.
     */
    fun getWechatFriendCallback(): ActionListener {
        return wechatFriendCallback
    }

    fun getWechatCircleCallback(): ActionListener {
        return wechatCircleCallback
    }

    fun getQqShareListener(): PlatformActionListener {
        return qqShareListener
    }

    fun getQqCallback(): ActionListener {
        return qqCallback
    }

    fun getShareListener(): PlatformActionListener {
        return shareListener
    }

    /**
     * Friend share requested by the page. It does nothing when DataApi.userId is 0 and shows a
     * toast while a share is in progress. Otherwise it loads the invitation info and shares the
     * WeChatFriend item as a web page with type 0.
     */
    @JavascriptInterface
    fun shareWithWechat() {
        if (DataApi.userId != 0L) {
            if (sharing) {
                ToastUtils.instance.showToast("您分享过于频繁，请稍后再试")
            } else {
                DataApi.getInvitationBaseInfo {
                    val shareList = it.InvitationShare
                    ToastUtils.instance.showLoadingToast()
                    // findShareItem returns null when the list has no item for the channel. In
                    // that case the loading toast has already been shown and no share starts.
                    val shareItem = findShareItem(shareList, ShareChannel.WeChatFriend)
                    if (shareItem != null) {
                        // Title is passed both as the title and as the description. Each !! throws
                        // a NullPointerException if the server item lacks that field.
                        DialogManager.shareWebPage(
                            activity,
                            0,
                            shareItem.Title!!,
                            shareItem.Title!!,
                            shareItem.LinkUrl!!,
                            shareItem.ShareImg1!!,
                            getShareListener(),
                            getWechatFriendCallback()
                        )
                    }
                }
            }
        }
    }

    /**
     * Circle counterpart of shareWithWechat. It does the same checks and lookup, but for
     * ShareChannel.WeChatFriendCircle, with type 1 and wechatCircleCallback.
     */
    @JavascriptInterface
    fun shareWithFriendsCircle() {
        if (DataApi.userId != 0L) {
            if (sharing) {
                ToastUtils.instance.showToast("您分享过于频繁，请稍后再试")
            } else {
                DataApi.getInvitationBaseInfo {
                    val shareList = it.InvitationShare
                    ToastUtils.instance.showLoadingToast()
                    val shareItem = findShareItem(shareList, ShareChannel.WeChatFriendCircle)
                    if (shareItem != null) {
                        DialogManager.shareWebPage(
                            activity,
                            1,
                            shareItem.Title!!,
                            shareItem.Title!!,
                            shareItem.LinkUrl!!,
                            shareItem.ShareImg1!!,
                            getShareListener(),
                            getWechatCircleCallback()
                        )
                    }
                }
            }
        }
    }

    /**
     * Gathers app name, version name, device id, OS release, model, channel, the current time
     * formatted by AbStrUtil, the auth token and userid. It returns them as a fastjson string.
     * Every value is read at call time, so ReqTime and AuthToken reflect the moment of the call.
     * Renaming a key changes the JSON the page receives.
     */
    @JavascriptInterface
    fun getBaseReq(): String {
        val map = JSONObject()
        val nowtime = Date()
        val reqtime = AbStrUtil.dateTimeFormat(nowtime)
        val appName = R.string.app_fullname.getStringWithDefaultContext()
        val version = ActivityStackManager.versionName
        val deviceNo = MixUtils.getDeviceId(ActivityStackManager.getApplicationContext())
        val deviceOsVer = Build.VERSION.RELEASE.toString()
        val deviceBrand = Build.MODEL.toString()
        val channel = ChannelReader.getChannel()
        map["AppName"] = appName
        map["AppVer"] = version
        map["DeviceNo"] = deviceNo
        map["DeviceOsVer"] = deviceOsVer
        map["DeviceBrand"] = deviceBrand
        map["Channel"] = channel
        map["ReqTime"] = reqtime
        map["AuthToken"] = DataApi.appAuthToken
        map["userid"] = DataApi.userId
        return map.toString()
    }

    @JavascriptInterface
    fun gotoLogin() {
    }

    // 跳转新开浏览器
    @JavascriptInterface
    fun gotaobao(url: String) {

        // Hands the URL to MixUtils with the application context rather than the bridge's
        // activity.
        MixUtils.openUrlWithBrowser(ActivityStackManager.getApplicationContext(), url)
    }

    // 打开赚钱任务的链接
    @JavascriptInterface
    fun makeMoneyTaskUrl(
        url: String,
        id: String,
        type: String,
        pagePrompt: String,
        tagName: String,
    ) {
        //跳转到一个专门处理赚钱任务的地方
        if (url.isNotEmpty()) {
            // An empty url starts nothing. InteractiveRewardActivity receives url, id and the
            // fixed title as extras.
            AnkoInternals.internalStartActivity(
                activity,
                InteractiveRewardActivity::class.java,
                arrayOf("url" to url, "id" to id, "title" to "点击领金币")
            )
        }
    }

    @JavascriptInterface
    fun getLemonUserInfo(): String {
        // The page receives the token, applay_channel fixed at 1, the device id and
        // DataApiImplCty.unionid as one JSON string.
        val map = JSONObject()
        // Token
        map["AuthToken"] = DataApi.appAuthToken
        map["applay_channel"] = 1
        // 设备号
        map["device_number"] = MixUtils.getDeviceId(ActivityStackManager.getApplicationContext())
        // 联合id
        map["unionid"] = DataApiImplCty.unionid
        return map.toString()
    }

    @JavascriptInterface
    fun addTiltleJump(path: String, title: String) {
        Log.e("test1", "pash is $path $title")
        if (path.isEmpty()) return
        if (path.startsWith("http")) {
            AnkoInternals.internalStartActivity(
                activity, WebViewActivity::class.java,
                arrayOf("url" to path, "name" to title)
            )
        }
    }

    @JavascriptInterface
    fun gotoJump(path: String) {
        // APP本地跳转
        path.split("&")
        if (path.isEmpty()) return
        if (path == "app://ReadArticle") {
            // MainActivity is started only when it is not already on top. The articleTab post runs
            // in both cases, so the tab switches either way.
            if (!isMainActivityTop()) {
                AnkoInternals.internalStartActivity(
                    activity, MainActivity::class.java,
                    arrayOf(),
                )
            }
            MessageBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(
                MainActivity.articleTab
            )
        } else if (path == "app://LookVideo") {
            // The post is written in both branches, so the result matches ReadArticle, with
            // videoTab instead.
            if (!isMainActivityTop()) {
                AnkoInternals.internalStartActivity(
                    activity, MainActivity::class.java,
                    arrayOf(),
                )
                MessageBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(
                    MainActivity.videoTab
                )
            } else {
                MessageBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(
                    MainActivity.videoTab
                )
            }
        } else if (path == "app://LookShortVideo") {
            // Same pattern as LookVideo, selecting shortVideoTab.
            if (!isMainActivityTop()) {
                AnkoInternals.internalStartActivity(
                    activity, MainActivity::class.java,
                    arrayOf(),
                )
                MessageBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(
                    MainActivity.shortVideoTab
                )
            } else {
                MessageBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(
                    MainActivity.shortVideoTab
                )
            }

        } else if (path == "app://Invitation") {
        } else if (path == "app://CashActivity") {
            // The CashActivity and WithdrawActivity paths both open WithdrawActivity.
            AnkoInternals.internalStartActivity(
                activity,
                WithdrawActivity::class.java, arrayOf()
            )
        } else if (path == "app://WithdrawActivity") {
            AnkoInternals.internalStartActivity(
                activity, WithdrawActivity::class.java,
                arrayOf()
            )
        } else if (path == "app://CashRecord") {
            AnkoInternals.internalStartActivity(
                activity,
                WalletActivity::class.java, arrayOf()
            )
        } else if (path == "app://SystemNotification") {
            // Acts only when notifications are off. It opens the system settings and registers a
            // receiver with loginCallback, so a later broadcast with action "0", "1" or "2"
            // releases the share guard.
            if (!this.activity.isNotificationEnabled()) {
                this.activity.openNotificationSettings()
                registerShareReceiver(activity, loginCallback)
            }
        } else if (path == "app://LookWallet") {
            AnkoInternals.internalStartActivity(
                activity,
                WalletActivity::class.java, arrayOf()
            )
        } else if (path == "app://howMuchMoney") {
            AnkoInternals.internalStartActivity(
                activity, IncentiveVideoActivity::class.java, arrayOf()
            )
        } else if (path.startsWith("http")) {
            AnkoInternals.internalStartActivity(
                activity, WebViewActivity::class.java,
                arrayOf("url" to path)
            )
        } else if (path == "app://earnGoldCoins") {
            // If getStaticPage returns null, nothing opens. PageKey is sent as the url extra and
            // DataUrl as the key extra.
            DataApi.getStaticPage("ChangJianWenTi")?.let {
                AnkoInternals.internalStartActivity(
                    activity, WebViewActivity::class.java,
                    arrayOf("url" to it.PageKey, "name" to it.PageName, "key" to it.DataUrl)
                )
            }

        } else if (path == "app://Search") {
            AnkoInternals.internalStartActivity(
                activity, SearchActivity::class.java,
                arrayOf()
            )
        } else {
            return
        }
    }

    @JavascriptInterface
    fun jumeToWX(content: String, tips: String) {
        // Switches to the main coroutine context because this is called on the WebView bridge
        // thread. It shows tips only when non-empty, then copies content, then calls
        // DialogManager.jumpWx.
        CoroutineHelpers.launchOnMain {
            if (tips.isNotEmpty()) {
                ToastManager.showToast(tips)
            }
            ExtensionsUtils.copyToClipBoardSig(content, false)
            DialogManager.jumpWx()
        }
    }

    @JavascriptInterface
    fun loginTaobao() {
        // The completion block is empty, so this call returns nothing to the page about the
        // outcome.
        AlbcUtils.requireLogin {
        }
    }

    @JavascriptInterface
    fun getUserBaseInfo(): String {
        // Serialises DataApi.userBaseInfo with Gson on each call. Gson turns a null value into the
        // string "null".
        return JsonMapper().toJson(DataApi.userBaseInfo)
    }

    @JavascriptInterface
    fun shareH5Page(url: String, title: String, remark: String, pageImg: String) {
        // Dialogs must be built on the UI thread, so this entry point and the next three post
        // their work with runOnUiThread.
        activity.runOnUiThread {
            showShareSheet(url, title, remark, pageImg)
        }

    }

    @JavascriptInterface
    fun showInvitationPanel() {
        activity.runOnUiThread {
            showInvitationPanelInternal()
        }
    }

    @JavascriptInterface
    fun inviteCodeToast(string: String) {
        activity.runOnUiThread {
            showAwardDialog(string)
        }
    }

    @JavascriptInterface
    fun signSuccessToast(index: Int) {
        activity.runOnUiThread {
            // The sign-in dialog is shown on ActivityStackManager's top activity, which need not
            // be the bridge's activity.
            MixUtils.showSignInDialog(ActivityStackManager.getTopActivity(), index) {
            }
        }
    }

    @JavascriptInterface
    fun closeWeb() {
        // Finishes the hosting Activity as a whole, not only the page.
        activity.finish()
    }

    //加入qq群聊
    @JavascriptInterface
    fun openQQGroup(qqNum: String) {
        MixUtils.joinQqGroup(activity, qqNum)

    }

    /**
     * Does nothing when no receiver is held. Otherwise it unregisters the receiver and clears the
     * field, so a second call is a no-op.
     */
    fun unregisterShareReceiver(context: Context) {
        shareReceiver?.let {
            context.unregisterReceiver(it)
            shareReceiver = null
        }

    }

    /**
     * Registers a one-shot receiver for actions "0", "1" and "2". Action "0" calls callback.onHide
     * and the other two call onShow. Either way, the receiver then unregisters itself through
     * unregisterShareReceiver. A previously held receiver is unregistered first, so this bridge
     * holds at most one. Exceptions from unregistering or registering are caught and ignored.
     */
    fun registerShareReceiver(context: Context, callback: ActionListener) {
        try {
            shareReceiver?.let {
                context.unregisterReceiver(it)
            }

            shareReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // 动作 "0" 按完成处理，其余按未完成处理
                    if (intent.action == 0.toString()) {
                        callback.onHide()
                        // Going through unregisterShareReceiver also clears shareReceiver, so the
                        // next registration does not try to unregister this receiver again.
                        unregisterShareReceiver(context)
                    } else {
                        callback.onShow()
                        unregisterShareReceiver(context)
                    }
                }
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(0.toString())
            intentFilter.addAction(2.toString())
            intentFilter.addAction(1.toString())

            context.registerReceiver(shareReceiver, intentFilter)
        } catch (ex: Exception) {

        }

    }

    /**
     * Linear scan that returns the first item whose ShareChannel matches. It returns null for an
     * empty list or no match, and later duplicates are never reached.
     */
    fun findShareItem(list: List<InvitationShare>, name: ShareChannel): InvitationShare? {
        for (item in list) {
            if (item.ShareChannel == name) {
                return item
            }
        }
        return null
    }

    // 当前任务栈顶是否为 MainActivity
    fun isMainActivityTop(): Boolean {
        // Reads the top task through getRunningTasks(1) and matches by class-name suffix, so any
        // class ending in MainActivity counts. Indexing [0] and the !! throw if the list is empty
        // or topActivity is null.
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val topActivity: ComponentName = activityManager.getRunningTasks(1)[0].topActivity!!
        val className = topActivity.className
        return className.endsWith("MainActivity")
    }

    // 生成二维码分享图后分享
    private fun shareWithQrImage(type: Int, shareItem: InvitationShare) {
        // When isAskLogin() is false, it shares the plain web page with shareListener and
        // loginCallback and builds no image. The QR poster is built only when it returns true.
        if (!DataApi.isAskLogin()) {
            DialogManager.shareWebPage(
                activity,
                type,
                shareItem.Title!!,
                shareItem.Content!!,
                shareItem.LinkUrl!!,
                shareItem.ShareImg1!!,
                shareListener,
                loginCallback
            )
            return
        }
        CoroutineHelpers.launchOnMain {
            // Renders the activity_qr layout into an RGB_565 bitmap through ViewCapture, with
            // 3000L as the second argument. The block fills both image views and returns true.
            val bitmap = ViewCapture.captureLayout(R.layout.activity_qr, 3000L, Bitmap.Config.RGB_565) { view ->
                val qrCode = view.findViewById<ImageView>(R.id.qr_code)
                val qrBg = view.findViewById<ImageView>(R.id.qr_bg)
                val roundedCorners = RoundedCorners(ExtensionsUtils.dpToPx(5f))
                val options = RequestOptions.bitmapTransform(roundedCorners)
                // QR image encoding LinkUrl, requested at 140 by 140.
                val qrBitmap = BitmapUtils.genDRCodeImg(shareItem.LinkUrl, 140f, 140f, 0)
                var drawable: Drawable? = null
                val requestManager = Glide.with(activity)
                // Glide's submit().get() blocks, so the load runs in the IO context. The image
                // views are then set back in the main context.
                CoroutineHelpers.withIoContextOrScope {
                    drawable = requestManager.load(shareItem.ShareImg1).apply(options).submit().get()
                }
                CoroutineHelpers.withMainContextOrScope {
                    qrCode.setImageBitmap(qrBitmap)
                    qrBg.setImageDrawable(drawable)
                }
                true
            }
            // Type 0 sends the poster with shareImageToFriend, and any other value uses
            // shareImageToCircle. Both use shareListener, so only its outcome clears the guard
            // here.
            if (type == 0) {
                DialogManager.shareImageToFriend(
                    shareItem.Title!!,
                    shareItem.Content!!,
                    shareItem.LinkUrl!!,
                    shareItem.ShareImg1!!,
                    "",
                    bitmap,
                    getShareListener()
                )
            } else {
                DialogManager.shareImageToCircle(
                    shareItem.Title!!,
                    shareItem.Content!!,
                    shareItem.LinkUrl!!,
                    shareItem.ShareImg1!!,
                    "",
                    bitmap,
                    getShareListener()
                )
            }
        }
    }

    /**
     * Builds a bottom sheet from invitation_share_dialog with full width, zero padding and the
     * AnimDefault animation, replacing any sheet already showing. For a non-zero userId the dialog
     * shows at once and its two rows are wired when the invitation info arrives. For userId 0 it
     * navigates to the login route and no dialog is shown.
     */
    private fun showInvitationPanelInternal() {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.cancel()
            shareDialog = null
        }
        shareDialog = MyDialog(activity, R.style.dialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.invitation_share_dialog, null)
        val view0 = dialogView.findViewById<LinearLayout>(ZhuanqianR.id.view0)
        val view1 = dialogView.findViewById<LinearLayout>(ZhuanqianR.id.view1)
        shareDialog!!.setView(dialogView)
        val dialogWindow = shareDialog!!.window
        if (dialogWindow != null) {
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setWindowAnimations(R.style.AnimDefault)
        }
        // Returning false leaves every key event, back included, to default handling.
        shareDialog!!.setOnKeyListener { _, _, _ -> false }
        dialogView.findViewById<ImageView>(ZhuanqianR.id.share_close).setOnClickListener { shareDialog?.dismiss() }
        if (DataApi.userId != 0L) {
            // The click handlers are attached inside this callback, so taps on the rows before the
            // info arrives start no share.
            DataApi.getInvitationBaseInfo {
                val shareList = it.InvitationShare
                view0.setOnClickListener {
                    // The loading toast comes before the guard check, so a tap during a running
                    // share still shows it.
                    ToastUtils.instance.showLoadingToast()
                    if (sharing) {
                        return@setOnClickListener
                    }
                    // The guard is set before any lookup or image load. It is reset when no item
                    // matches or the image load fails.
                    setSharing(true)
                    val shareItem = findShareItem(shareList, ShareChannel.WeChatFriend)
                    if (shareItem != null) {
                        val imageUrl = shareItem.LinkUrl
                        // A LinkUrl ending in .jpg or .png, such as ".../poster.png", is loaded
                        // and shared directly as a bitmap. Any other link gets a generated QR
                        // poster from shareWithQrImage with type 0.
                        if (imageUrl != null && (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".png"))) {
                            // Uses the application context, so the request follows the application
                            // lifecycle rather than the sheet's activity.
                            Glide.with(ActivityStackManager.getApplicationContext())
                                .asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                        DialogManager.shareImageToFriend(
                                            shareItem.Title!!,
                                            shareItem.Content!!,
                                            shareItem.LinkUrl!!,
                                            shareItem.ShareImg1!!,
                                            "",
                                            bitmap,
                                            getShareListener()
                                        )
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        setSharing(false)
                                    }
                                })
                            return@setOnClickListener
                        }
                        shareWithQrImage(0, shareItem)
                    } else {
                        setSharing(false)
                    }
                }
                // Same as view0, but for WeChatFriendCircle, using shareImageToCircle and QR type
                // 1.
                view1.setOnClickListener {
                    ToastUtils.instance.showLoadingToast()
                    if (sharing) {
                        return@setOnClickListener
                    }
                    setSharing(true)
                    val shareItem = findShareItem(shareList, ShareChannel.WeChatFriendCircle)
                    if (shareItem != null) {
                        val imageUrl = shareItem.LinkUrl
                        if (imageUrl != null && (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".png"))) {
                            Glide.with(ActivityStackManager.getApplicationContext())
                                .asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                        DialogManager.shareImageToCircle(
                                            shareItem.Title!!,
                                            shareItem.Content!!,
                                            shareItem.LinkUrl!!,
                                            shareItem.ShareImg1!!,
                                            "",
                                            bitmap,
                                            getShareListener()
                                        )
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        setSharing(false)
                                    }
                                })
                            return@setOnClickListener
                        }
                        shareWithQrImage(1, shareItem)
                    } else {
                        setSharing(false)
                    }
                }
            }
            shareDialog!!.show()
        } else {
            ARouter.getInstance().build("/ui/activity/login")
                .navigation()
        }
    }

    /**
     * Uses the same sheet layout as the invitation panel, but shares the page-supplied url, title,
     * remark and image through qqShareListener and qqCallback. It sets no key listener. For userId
     * 0 it navigates to login instead.
     */
    private fun showShareSheet(
        url: String,
        title: String,
        remark: String,
        pageImg: String,
    ) {


        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.cancel()
            shareDialog = null
        }
        shareDialog = MyDialog(activity, R.style.dialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.invitation_share_dialog, null)
        val view0 = dialogView.findViewById<LinearLayout>(ZhuanqianR.id.view0)
        val view1 = dialogView.findViewById<LinearLayout>(ZhuanqianR.id.view1)
        shareDialog!!.setView(dialogView)
        val dialogWindow = shareDialog!!.window
        if (dialogWindow != null) {
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setWindowAnimations(R.style.AnimDefault)
        }
        dialogView.findViewById<ImageView>(ZhuanqianR.id.share_close).setOnClickListener { shareDialog?.dismiss() }

        if (DataApi.userId != 0L) {
            // All four strings must be non-empty. For example, an empty remark makes canShare
            // false, so a tap only shows the loading toast.
            val canShare = url.isNotEmpty() && title.isNotEmpty() && remark.isNotEmpty() && pageImg.isNotEmpty()
            view0.setOnClickListener {
                ToastUtils.instance.showLoadingToast()
                if (sharing) {
                    return@setOnClickListener
                }
                // Setting the guard to canShare means a share that cannot start leaves the guard
                // false and the sheet usable.
                setSharing(canShare)
                if (canShare) {
                    DialogManager.shareWebPage(
                        activity,
                        0,
                        title,
                        remark,
                        url,
                        pageImg,
                        qqShareListener,
                        qqCallback
                    )
                }
            }
            view1.setOnClickListener {
                ToastUtils.instance.showLoadingToast()
                if (sharing) {
                    return@setOnClickListener
                }
                setSharing(canShare)
                if (canShare) {
                    DialogManager.shareWebPage(
                        activity,
                        1,
                        title,
                        remark,
                        url,
                        pageImg,
                        qqShareListener,
                        qqCallback
                    )

                }

            }
            shareDialog!!.show()
        } else {
            ARouter.getInstance().build("/ui/activity/login")
                .navigation()
        }


    }

    /**
     * Single setter used by the sheet handlers and the Glide callbacks.
     */
    private fun setSharing(value: Boolean) {
        sharing = value
    }

    /**
     * Ad detail dialog built in the delayed block of the friend and circle callbacks.
     * ShareAdDialogs.showAdDialog receives the dialog and its view. The cancel text, if the layout
     * contains tv_cancel, closes it.
     */
    private fun showShareDetailDialog() {


        val dialog = MyDialog(activity, BaseR.style.transparent_dialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_share_detail, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(dialogView)
        ShareAdDialogs.showAdDialog(activity, dialog, dialogView)
        val cancel = dialogView.findViewById<TextView>(ZhuanqianR.id.tv_cancel)
        cancel?.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Reuses the transparent ad dialog to announce an award. It sets a fixed title and label,
     * hides tv2, and shows coins_sum with the page-supplied text exactly as given; for example,
     * "+100" appears unchanged.
     */
    private fun showAwardDialog(s1: String) {
        val dialog = MyDialog(activity, BaseR.style.transparent_dialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_award_detail, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(dialogView)
        dialogView?.findViewById<ImageView>(ZhuanqianR.id.iv_tip)?.setImageDrawable(ContextCompat.getDrawable(ActivityStackManager.getApplicationContext(), R.drawable.dialog_coins))
        dialogView?.findViewById<TextView>(ZhuanqianR.id.award_title)?.setText("任务奖励领取成功！")
        dialogView?.findViewById<TextView>(ZhuanqianR.id.tv1)?.setText("恭喜获得")
        dialogView?.findViewById<TextView>(ZhuanqianR.id.tv2)?.visibility = View.GONE
        dialogView?.findViewById<TextView>(ZhuanqianR.id.coins_sum)?.visibility = View.VISIBLE
        dialogView?.findViewById<TextView>(ZhuanqianR.id.coins_sum)?.text = (s1)

        ShareAdDialogs.showAdDialog(activity, dialog, dialogView)
        val cancel = dialogView.findViewById<TextView>(ZhuanqianR.id.tv_cancel)
        cancel?.setOnClickListener {
            dialog.cancel()
        }
    }

    companion object {
        /**
         * Constant read through WebBridge.interfaceName. Changing it changes the value every
         * reader of that property receives.
         */
        val interfaceName = "jnsdk"
    }
}
