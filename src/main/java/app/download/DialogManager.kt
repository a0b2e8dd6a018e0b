/*
 * Each share builds ShareParams for one platform name and goes through share, which marks the
 * platform busy and wraps the caller's listener in one that clears that mark on any answer. Image
 * shares pass no ActionListener, so only web page shares reach onHide or onShow. Sign-in through
 * authorize sets the caller's listener directly and never clears its own busy mark. setup and
 * teardown both end by detaching the listener from every busy platform and emptying the set.
 */
package app.download

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import app.enums.ShareChannel
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.abase.view.weight.MyDialog
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import f.x.b.e.listener.ActionListener
import org.aspectj.lang.JoinPoint
import java.util.HashMap

/**
 * The app's wrapper over ShareSDK: WeChat sign-in, shares of web pages and images to WeChat
 * friends (type 0), Moments (type 1), QQ and QQ zone, opening WeChat, and the invite panel.
 * A share hands the platform's answer to its [PlatformActionListener]; its [ActionListener] hears
 * onHide once the share went through and onShow when the user is back without one.
 */
object DialogManager {
    private const val QQ = "QQ"
    private const val QZONE = "QZone"

    /** The platforms that have a share or sign-in in flight, until [teardown] drops them. */
    private val busy = mutableSetOf<Platform>()

    /**
     * Answers this same object, so calls through instance and through DialogManager reach the same
     * busy set.
     */
    val instance get() = this

    fun authorize(platformName: String, listener: PlatformActionListener) {
        val platform = ShareSDK.getPlatform(platformName)
        // Marked busy before the listener is set; because the caller's listener is used as it is,
        // nothing here removes the mark once the answer comes, only teardown does.
        busy.add(platform)
        platform.setPlatformActionListener(listener)
        platform.authorize()
    }

    fun shareWebPage(
        activity: Activity, type: Int, title: String, content: String, url: String, image: String,
        listener: PlatformActionListener?, actionListener: ActionListener?
    ) {
        val params = Platform.ShareParams().apply {
            setTitle(title)
            setText(content)
            setUrl(url)
            setImageUrl(image)
            setShareType(Platform.SHARE_WEBPAGE)
        }
        // Type 0 picks WeChat friends; every other value, not just 1, goes to Moments.
        share(if (type == 0) Wechat.NAME else WechatMoments.NAME, params, listener, actionListener)
    }

    fun shareWeChat(
        activity: Activity, type: Int, title: String, content: String, url: String, image: String,
        listener: PlatformActionListener?, actionListener: ActionListener?
    ) = shareWebPage(activity, type, title, content, url, image, listener, actionListener)

    fun shareImageToFriend(
        title: String, content: String, url: String, image: String, imagePath: String, bitmap: Bitmap?,
        listener: PlatformActionListener?
    ) = shareImage(Wechat.NAME, title, content, url, image, imagePath, bitmap, listener)

    fun shareImageToCircle(
        title: String, content: String, url: String, image: String, imagePath: String, bitmap: Bitmap?,
        listener: PlatformActionListener?
    ) = shareImage(WechatMoments.NAME, title, content, url, image, imagePath, bitmap, listener)

    /**
     * Mode1 shares to WeChat friends, while shareBitmap below shares to Moments.
     */
    fun shareBitmapMode1(
        title: String, content: String, url: String, image: String, imagePath: String, bitmap: Bitmap?,
        listener: PlatformActionListener?
    ) = shareImageToFriend(title, content, url, image, imagePath, bitmap, listener)

    fun shareBitmap(
        title: String, content: String, url: String, image: String, imagePath: String, bitmap: Bitmap?,
        listener: PlatformActionListener?
    ) = shareImageToCircle(title, content, url, image, imagePath, bitmap, listener)

    /**
     * QQ and QZone are passed as platform names straight to ShareSDK.getPlatform.
     */
    fun shareQq(
        title: String, content: String, url: String, image: String, imagePath: String, bitmap: Bitmap?,
        listener: PlatformActionListener?
    ) = shareImage(QQ, title, content, url, image, imagePath, bitmap, listener)

    fun shareQqZone(
        title: String, content: String, url: String, image: String, imagePath: String, bitmap: Bitmap?,
        listener: PlatformActionListener?
    ) = shareImage(QZONE, title, content, url, image, imagePath, bitmap, listener)

    /** Opens WeChat's own start page; without WeChat on the device, says so. */
    fun jumpWx() {
        val context = ActivityStackManager.getCurrentContext()
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only a missing activity is caught and turned into the toast; NEW_TASK lets the start go
        // through when the current context is not an activity.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast("请先安装微信")
        }
    }

    /**
     * The invite panel over the top screen: the user's invitation shared to WeChat friends or
     * Moments; a share that goes through is reported to the server.
     */
    fun popupInviteialog() {
        val activity = ActivityStackManager.getTopActivity() ?: return
        DataApi.getInvitationBaseInfo { base ->
            if (activity.isFinishing) return@getInvitationBaseInfo
            val dialog = MyDialog(activity, R.style.dialog)
            val view = LayoutInflater.from(activity).inflate(R.layout.invitation_share_dialog, null)
            dialog.setView(view)
            view.findViewById<View>(R.id.share_close).setOnClickListener { dialog.dismiss() }
            // The list index becomes the share type: view0 gives 0, WeChat friends; view1 gives 1,
            // Moments. The same index later tells shareInvitationUrl whether friends were picked.
            listOf(R.id.view0 to ShareChannel.WeChatFriend, R.id.view1 to ShareChannel.WeChatFriendCircle)
                .forEachIndexed { type, (id, channel) ->
                    view.findViewById<View>(id).setOnClickListener {
                        dialog.dismiss()
                        // The panel is already dismissed, so a channel absent from InvitationShare
                        // closes it with no share.
                        val item = base.InvitationShare.firstOrNull { it.ShareChannel == channel }
                            ?: return@setOnClickListener
                        // Only the ActionListener is given: a completed share triggers onHide and
                        // the server report, while an error or cancel lands in the empty onShow.
                        shareWebPage(
                            activity, type, item.Title.orEmpty(), item.Content.orEmpty(),
                            item.LinkUrl.orEmpty(), item.ShareImg1.orEmpty(), null,
                            object : ActionListener {
                                override fun onShow() {}

                                override fun onHide() {
                                    DataApi.shareInvitationUrl(type == 0) {}
                                }
                            })
                    }
                }
            dialog.show()
        }
    }

    /** Body of the woven setup: a fresh start, with no sign-in or share in flight. */
    fun setup(self: DialogManager, joinPoint: JoinPoint) {
        // Setup does nothing but teardown, so a fresh start drops whatever platforms were still
        // marked busy.
        self.teardown(self, joinPoint)
    }

    /** Body of the woven teardown: late answers of the platforms in flight reach nobody. */
    fun teardown(self: DialogManager, joinPoint: JoinPoint) {
        // Listeners are detached before the set is emptied; after clear the platforms can no
        // longer be reached from here.
        self.busy.forEach { it.setPlatformActionListener(null) }
        self.busy.clear()
    }

    private fun shareImage(
        platformName: String, title: String, content: String, url: String, image: String,
        imagePath: String, bitmap: Bitmap?, listener: PlatformActionListener?
    ) {
        // All four image sources go into the same params with the image share type; a null bitmap
        // is passed on as it is.
        val params = Platform.ShareParams().apply {
            setTitle(title)
            setText(content)
            setUrl(url)
            setImageUrl(image)
            setImagePath(imagePath)
            setImageData(bitmap)
            setShareType(Platform.SHARE_IMAGE)
        }
        share(platformName, params, listener, null)
    }

    private fun share(
        platformName: String, params: Platform.ShareParams,
        listener: PlatformActionListener?, actionListener: ActionListener?
    ) {
        val platform = ShareSDK.getPlatform(platformName)
        // Marked busy before the share starts, so a teardown during the share detaches this
        // wrapper.
        busy.add(platform)
        platform.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>) {
                // Each answer first clears the busy mark, then tells the caller's listener, then
                // the ActionListener.
                busy.remove(platform)
                listener?.onComplete(platform, action, result)
                actionListener?.onHide()
            }

            override fun onError(platform: Platform, action: Int, error: Throwable) {
                busy.remove(platform)
                listener?.onError(platform, action, error)
                actionListener?.onShow()
            }

            override fun onCancel(platform: Platform, action: Int) {
                busy.remove(platform)
                listener?.onCancel(platform, action)
                actionListener?.onShow()
            }
        })
        platform.share(params)
    }
}
