/*
 * Gathers app-wide helpers: launching apps, browser links and WeChat mini programs, choosing the
 * phone's app store, reading charge state, wrapping HTML, tinting the status bar and showing the
 * sign-in dialog. The four entry points openApp, openUrlWithBrowser, jumpToMiniProgram and
 * getMarketPkg do not do the work themselves. Each one builds a JoinPoint from a static part made
 * in init. It packs itself, its arguments and that JoinPoint into an AroundClosure and hands it to
 * IgnoreAspect.aspectOf().ignore. The closure's run then calls the matching @JvmStatic worker,
 * reading the packed array by position.
 */
package app.download

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.common.prompt.ProbeApi
import app.coroutine.AppLauncher
import app.dialog.share.ShareAdDialogs
import com.abase.view.weight.MyDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.mj.zxrd.R
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory
import java.util.Locale
import kotlin.jvm.internal.Ref

object MixUtils {
    /**
     * Returns the singleton object itself.
     */
    val instance: MixUtils get() = this

    /**
     * Static parts for the four wrapped entry points. Each is assigned once in init and is
     * combined with the live target and arguments by Factory.makeJP on every call.
     */
    @JvmField
    val getMarketPkgJoinPoint: JoinPoint.StaticPart
    @JvmField
    val jumpToMiniProgramJoinPoint: JoinPoint.StaticPart
    @JvmField
    val openAppJoinPoint: JoinPoint.StaticPart
    @JvmField
    val openUrlJoinPoint: JoinPoint.StaticPart

    // 切面织入所需的连接点静态信息
    init {
        // Each makeMethodSig call describes the wrapped method's parameter types, parameter names
        // and return type, using colon-separated lists.
        val factory = Factory("MixUtils.kt", MixUtils::class.java)
        openAppJoinPoint = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("11", "openApp", "com.zx.zhuanqian.utils.MixUtils", "java.lang.String", "pkg", "", "void"),
            0
        )
        openUrlJoinPoint = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "openUrlWithBrowser", "com.zx.zhuanqian.utils.MixUtils",
                "android.content.Context:java.lang.String", "context:url", "", "void"
            ),
            0
        )
        jumpToMiniProgramJoinPoint = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "jumpToMiniProgram", "com.zx.zhuanqian.utils.MixUtils",
                "android.content.Context:java.lang.String:java.lang.String:int:java.lang.String",
                "context:appId:miniId:type:path", "", "void"
            ),
            0
        )
        getMarketPkgJoinPoint = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("11", "getMarketPkg", "com.zx.zhuanqian.utils.MixUtils", "", "", "", "java.lang.String"),
            300
        )
    }

    /**
     * The notice that wrapHtml appends after the page content. Because it is a var, changing it
     * affects every later wrapHtml call.
     */
    @JvmField
    var noticeHtml = "<p style=\"line-height:16px;font-size:13px;color:grey\">注意：本文内容均" +
        "为平台自媒体用户上传，不代表平台观点。如有版权争议，请及时联系删除。</p>"

    /**
     * 应用商店包名
     */
    @JvmField
    var appStorePkgs = arrayOf(
        "",
        "",
        "com.tencent.android.qqdownloader",
        "com.xiaomi.market",
        "com.bbk.appstore",
        "com.oppo.market",
        "com.huawei.appmarket",
        "com.qihoo.appstore",
        "com.heytap.market"
    )
    /**
     * Per-manufacturer package lists read by isMarketAppsAvailable. On API 28 and lower, every
     * non-empty package in the matching list must be installed for the check to pass.
     */
    @JvmField
    var miuiPkgs = arrayOf("com.xiaomi.market", "com.miui.securitycenter", "com.xiaomi.gamecenter")

    @JvmField
    var vivoPkgs = arrayOf("com.bbk.appstore")

    @JvmField
    var oppoPkgs = arrayOf("com.oppo.market")

    @JvmField
    var huaweiPkgs = arrayOf("com.huawei.appmarket")



    /**
     * 启动另外一个app
     *
     * @param pkg
     */
    @IgnoreException
    fun openApp(pkg: String?) {
        // The JoinPoint carries this object as both "this" and target, with pkg as its only
        // argument.
        val joinPoint = Factory.makeJP(openAppJoinPoint, this, this, pkg)
        val aspect = IgnoreAspect.aspectOf()
        // The array order must match OpenAppClosure.run, which reads slot 0 as MixUtils, slot 1 as
        // String and slot 2 as JoinPoint. pkg has to be non-null when run casts it.
        aspect.ignore(OpenAppClosure(arrayOf(this, pkg, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    @JvmStatic
    fun startApp(mixUtils: MixUtils, pkg: String, joinPoint: JoinPoint) {
        // The !! throws when the package is not installed or has no launcher activity, because
        // getLaunchIntentForPackage returns null in those cases.
        val intent = ActivityStackManager.getApplicationContext().packageManager.getLaunchIntentForPackage(pkg)!!
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityStackManager.getApplicationContext().startActivity(intent)
    }

    /**
     * 使用手机浏览器打开第三方链接
     */
    @IgnoreException
    fun openUrlWithBrowser(context: Context?, url: String?) {
        val joinPoint = Factory.makeJP(openUrlJoinPoint, this, this, context, url)
        val aspect = IgnoreAspect.aspectOf()
        // The slot order MixUtils, context, url, JoinPoint matches OpenUrlClosure.run, which casts
        // context to non-null.
        aspect.ignore(
            OpenUrlClosure(
                arrayOf(
                    this,
                    context,
                    url,
                    joinPoint
                )
            ).linkClosureAndJoinPoint(69648)
        )
    }

    @JvmStatic
    fun openUrlInBrowser(mixUtils: MixUtils, context: Context, url: String?, joinPoint: JoinPoint) {
        // A null or empty URL is ignored without any feedback.
        if (url != null && url.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW)
            // Data and type are set together because setData alone would clear the text/html type.
            intent.setDataAndType(Uri.parse(url), "text/html")
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            context.startActivity(intent)
        }
    }

    /**
     * 获取手机充电状态
     */
    fun getPluggedType(): Int {
        // Starts at -1 and stays there when the sticky battery intent or its extra is missing, or
        // when any call throws.
        var state = -1
        try {
            val context = ActivityStackManager.getApplicationContext()
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // A null receiver registers nothing; the call only returns the last sticky
            // ACTION_BATTERY_CHANGED broadcast, or null.
            val batteryStatus = context.registerReceiver(null, ifilter)
            // EXTRA_PLUGGED is 0 when running on battery and otherwise one of the
            // BatteryManager.BATTERY_PLUGGED_* values.
            state = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        } catch (ignore: Exception) {
        }
        return state
    }

    /**
     * 获取设备的渠道
     *
     * @param context
     * @return
     */
    @Synchronized
    fun getDeviceId(context: Context?) = ProbeApi.instance.getChannel(context!!)


    /**
     * 包装干净的通用html
     * @param content
     * @return
     */
    fun wrapHtml(content: String?): String {
        // A null content is joined as the text "null". noticeHtml follows the content directly
        // inside the body.
        return "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <meta name=\"referrer\" content=\"never\">\n" +
            "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
            "    <meta content=\"width=device-width, initial-scale=1, maximum-scale=1.2, user-scalable=0\" name=\"viewport\">\n" +
            "    <style type=\"text/css\">\n" +
            "        * {\n" +
            "            box-sizing: border-box;\n" +
            "            -webkit-tap-highlight-color: transparent;\n" +
            "            -webkit-touch-callout: none;\n" +
            "            margin: 0;\n" +
            "            padding: 0 2px 0 2px;\n" +
            "        }\n" +
            "\n" +
            "        img {\n" +
            "            max-width: 100%;\n" +
            "            height: auto !important;\n" +
            "            margin: 4px 0 4px 0;\n" +
            "        }\n" +
            "\n" +
            "        p {\n" +
            "            line-height: 1.6825rem;\n" +
            "            word-wrap: break-word;\n" +
            "            margin-bottom: 27px;\n" +
            "            text-align: justify;\n" +
            "            word-break: break-all;\n" +
            "            color: rgb(63, 65, 70);\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            content +
            noticeHtml
    }

    /**
     * Returns false only when, on API 28 or lower, a listed package for huawei, xiaomi, oppo or
     * vivo is missing. Other manufacturers, newer API levels and any exception all give true.
     */
    fun isMarketAppsAvailable(): Boolean {

        try {
            val context = ActivityStackManager.getApplicationContext()
            var pkgs: Array<String>

            // Lower-casing the manufacturer lets "Xiaomi" and "XIAOMI" both match "xiaomi".
            val manufacturerKey = Build.MANUFACTURER.lowercase(Locale.getDefault())
            when (manufacturerKey) {
                "huawei" -> pkgs = huaweiPkgs
                "xiaomi" -> pkgs = miuiPkgs
                "oppo" -> pkgs = oppoPkgs
                "vivo" -> pkgs = vivoPkgs
                else -> pkgs = arrayOf()
            }

            for (pkg in pkgs) {
                // Stops at the first missing package and logs a "no_system_app" analytics event
                // with the value "manufacturer : package" before returning false.
                if (Build.VERSION.SDK_INT <= 28 && pkg.isNotEmpty() && !AppLauncher.isPackageInstalled(pkg)) {
                    MobclickAgent.onEvent(context, "no_system_app", "$manufacturerKey : $pkg")
                    return false
                }
            }
        } catch (ignore: Exception) {

        }
        return true
    }

    // true  为 开启了充电
    fun isPowerConnected(): Boolean {
        // Stays false if reading the battery intent throws.
        var plugged = false
        try {
            val context = ActivityStackManager.getApplicationContext()
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus = context.registerReceiver(null, ifilter)
            val chargePlug = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            val usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
            val acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC
            var isWireless = false
            // Wireless charging is checked only from API 17, where BATTERY_PLUGGED_WIRELESS
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isWireless = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS
            }
            // AC, USB or wireless each count as connected; 0, -1 and any other plug value give
            // false.
            plugged = acCharge || usbCharge || isWireless
        } catch (ignore: Exception) {
        }
        return plugged
    }


    /**
     *  返回手机内置的市场上的应用包名
     */
    @IgnoreException
    fun getMarketPkg(): String? {
        // Whatever ignore returns is cast to String?. GetMarketPkgClosure.run supplies that value
        // from resolveMarketPkg.
        val joinPoint = Factory.makeJP(getMarketPkgJoinPoint, this, this)
        val aspect = IgnoreAspect.aspectOf()
        return aspect.ignore(GetMarketPkgClosure(arrayOf(this, joinPoint)).linkClosureAndJoinPoint(69648)) as String?
    }

    @JvmStatic
    fun resolveMarketPkg(mixUtils: MixUtils, joinPoint: JoinPoint): String? {
        // Indexes into appStorePkgs: xiaomi gives 3 (com.xiaomi.market), huawei 6, vivo 4, and
        // oppo 5 up to API 28 or 8 (com.heytap.market) above it. Any other maker gives 2
        // (com.tencent.android.qqdownloader). Indexes 0 and 1 are never picked, so reordering the
        // array changes these results.
        return appStorePkgs[when (Build.MANUFACTURER.lowercase(Locale.getDefault())) {
            "xiaomi" -> 3
            "huawei" -> 6
            "vivo" -> 4
            "oppo" -> if (Build.VERSION.SDK_INT <= 28) 5 else 8
            else -> 2
        }]
    }

    /**
     * Holds the dialog through an ObjectRef so the listener reads whatever the ref holds at click
     * time. When the element is null, the click does nothing.
     */
    class CancelClickListener(private val ref: Ref.ObjectRef<MyDialog?>) : View.OnClickListener {
        override fun onClick(v: View) {
            ref.element?.cancel()
        }

    }

    /**
     * Runs the callback on every dismiss, however the dialog was closed.
     */
    class DismissListener(private val callback: (() -> Unit)) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            callback.invoke()
        }

    }


    @IgnoreException
    fun jumpToMiniProgram(context: Context?, appId: String?, miniId: String?, type: Int, path: String?) {// 小程序id   小程序类型    小程序路径
        // type is boxed with Conversions.intObject because the JoinPoint and the closure take
        // Object arrays.
        val joinPoint = Factory.makeJP(jumpToMiniProgramJoinPoint, this, this, arrayOf<Any?>(context, appId, miniId, Conversions.intObject(type), path))
        val aspect = IgnoreAspect.aspectOf()
        // The slot order must match JumpToMiniProgramClosure.run: MixUtils, Context, appId,
        // miniId, boxed type, path, JoinPoint.
        aspect.ignore(JumpToMiniProgramClosure(arrayOf(this, context, appId, miniId, Conversions.intObject(type), path, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    @JvmStatic
    fun launchMiniProgram(mixUtils: MixUtils, context: Context, appId: String, miniId: String, type: Int, path: String?, joinPoint: JoinPoint) {// 小程序id   小程序类型    小程序路径
        // appId is used to create the WeChat API object, while miniId goes into req.userName.
        val api = WXAPIFactory.createWXAPI(context, appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniId //  填入小程序id即可
        // A null or empty path leaves req.path unset.
        if (path != null && path.isNotEmpty()) {
            req.path = path
        }
        // 可选打开 正式版(0)，开发版(1)和体验版(2)
        when (type) {
            // Any type other than 0 or 1, including negative values, becomes 2.
            0 -> req.miniprogramType = 0
            1 -> req.miniprogramType = 1
            else -> req.miniprogramType = 2
        }
        // The result of sendReq is not used.
        api.sendReq(req)
    }


    /**
     * 打开QQ群会话窗口
     */
    fun joinQqGroup(context: Context, groupId: String?) {
        // When QQ is not installed, a toast is shown and nothing is launched.
        if (!AppLauncher.isPackageInstalled(AppLauncher.getQqPackageName())) {
            ToastUtils.instance.showToast("请安装最新版QQ，否则无法跳转到客服QQ群!")
            return
        }
        // A null or empty groupId falls back to the qq_group_num string resource.
        val joinGroupId = if (groupId == null || groupId.isEmpty()) context.getString(R.string.qq_group_num) else groupId
        val uri = Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + joinGroupId + "&card_type=group&source=external")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Failures to start the activity, such as no handler for the mqqapi scheme, are swallowed.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // 兼容 5.0 以上 状态栏置顶,不需要判断版本了
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // The translucent-status flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // statusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // SYSTEM_UI_FLAG_VISIBLE replaces every other system UI flag, including any
        // light-status-bar flag.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        val mContentView = window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // Only the first child of the content frame is adjusted; if there is no child, nothing
        // more happens.
        val mChildView = mContentView.getChildAt(0)
        if (mChildView != null) {
            // requestApplyInsets asks for insets to be dispatched again, so the new
            // fitsSystemWindows setting is applied.
            ViewCompat.setFitsSystemWindows(mChildView, false)
            ViewCompat.requestApplyInsets(mChildView)
        }
    }

    // 签到结果弹窗，coins 大于 0 表示今日签到成功
    fun showSignInDialog(activity: Activity?, coins: Int, callback: () -> Unit) {
        // An invalid activity gets no dialog, and the callback is then never run.
        if (ExtensionsUtils.isActivityInvalid(activity)) {
            return
        }
        // The dialog is kept in an ObjectRef so CancelClickListener can reach it.
        val dialogRef = Ref.ObjectRef<MyDialog?>()
        dialogRef.element = MyDialog(activity!!, com.wjabase.R.style.transparent_dialog)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_award_detail, null)
        dialogRef.element?.setCanceledOnTouchOutside(false)
        dialogRef.element?.setView(view)
        view?.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_tip)
            ?.setImageDrawable(ContextCompat.getDrawable(ActivityStackManager.getApplicationContext(), R.drawable.dialog_coins))
        // When coins is above 0, the success texts and the amount are shown. Zero or a negative
        // value shows the already-signed texts and hides the amount views.
        if (coins > 0) {
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.award_title)?.text = "今日签到成功"
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.tv1)?.text = "恭喜获得"
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.tv2)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.coins_sum)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.coins_sum)?.text = coins.toString()
        } else {
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.award_title)?.text = "今天已签过到啦"
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.tv1)?.text = "明日签到，奖励翻倍"
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.tv2)?.visibility = View.GONE
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.coins_sum)?.visibility = View.GONE
            // The amount text is still set even though its view is hidden.
            view?.findViewById<TextView>(com.zx.zhuanqian.R.id.coins_sum)?.text = coins.toString()
        }
        // The cancel and dismiss listeners are attached only after showAdDialog returns.
        ShareAdDialogs.showAdDialog(activity!!, dialogRef.element!!, view)
        view.findViewById<TextView>(com.zx.zhuanqian.R.id.tv_cancel)?.setOnClickListener(CancelClickListener(dialogRef))
        // callback runs whenever this dialog is dismissed.
        dialogRef.element!!.setOnDismissListener(DismissListener(callback))
    }




}
