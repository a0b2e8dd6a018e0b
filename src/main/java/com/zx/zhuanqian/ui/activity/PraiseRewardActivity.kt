/*
 * Shows a page that asks the user for a store review and offers to pay out for a screenshot of it.
 * On setup, afertOp builds a random review text from three string arrays and stores it in
 * recommendText, which the click handlers then copy to the clipboard. The user can open the app
 * market, or pick an image through the system picker. After the user confirms, onActivityResult
 * hands the image to uploadScreenshot, which shrinks and uploads it and then shows a result dialog
 * that closes the activity. Both dialogs are held in fields so onDestroy can cancel them.
 */
package com.zx.zhuanqian.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.coroutine.AppLauncher
import app.coroutine.NetworkUtils
import app.ads.GlideManager
import app.dialog.NoticeDialog
import app.dialog.WaitingDialog
import app.dialog.share.ShareAdDialogs
import app.download.AppPrefs
import app.download.BitmapUtils
import app.download.MixUtils
import app.download.ToastUtils
import app.base.core.tools.UriUtils
import app.order.state.LegacyTitleBarActivity
import com.abase.view.weight.MyDialog
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.copyToClipBoardSig
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi

class PraiseRewardActivity : LegacyTitleBarActivity() {

    /**
     * Once true, the market button stops copying the text, so it only copies on its first press
     * unless the review text view sets this again.
     */
    private var clipboardCopied = false
    private var warningDialog: NoticeDialog? = null
    private var uploadDialog: WaitingDialog? = null
    /**
     * Fallback text, used only when all three random picks come back empty.
     */
    private var recommendText = "可以兼职赚钱的头条APP，一元提现秒到账，还不错。"

    /**
     * Joins one random opening, one middle and one ending. Any "**" in the result is replaced with
     * the app name.
     */
    @IgnoreException
    internal fun getRecommendPraise(): String {
        var finalString: String? = null
        // 随机取一组文案
        // 随机数大于0.8时取content1, 否则取content2
        val randomString: String = if (Math.random() > 0.8) {
            pickRandomString(R.array.recommend_praise_begin) + pickRandomString(R.array.recommend_praise_content1) + pickRandomString(R.array.recommend_praise_end)
        } else {
            pickRandomString(R.array.recommend_praise_begin) + pickRandomString(R.array.recommend_praise_content2) + pickRandomString(R.array.recommend_praise_end)
        }
        // The joined string is empty only if every pick returned "", for example when all three
        // arrays are empty.
        if (randomString.isEmpty()) {
            finalString = recommendText
        } else {
            val app_name = getString(R.string.app_name)
            finalString = randomString.replace("**", app_name)
        }

        return finalString
    }

    fun pickRandomString(arrayId: Int): String {
        val array = resources.getStringArray(arrayId)
        // Subtracting 0.0001 keeps the index below size when random is near 1. With size 5 and
        // random 0.99995, 5 × 0.99985 = 4.99 gives 4. A tiny negative product truncates to 0. An
        // empty array gives 0, which the check below turns into "".
        val index = (array.size * (Math.random() - 0.0001)).toInt()
        var string: String = ""
        if (index < 0 || index >= array.size) {
            string = ""
        } else {
            string = array.get(index)
        }
        return string
    }

    override fun setContentView(): Int {
        return R.layout.activity_praise_reward
    }

    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("image/*")
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent, 0)
    }

    /**
     * A positive coin count shows the success texts and the coin amount. Zero or less shows the
     * failure texts and hides the amount views. Cancel, or any other dismissal, runs
     * dismissAction.
     */
    fun showAwardDialog(context: Context, coins: Int, dismissAction: () -> Unit) {
        val awardDialog = MyDialog(context, R.style.transparent_dialog)
        val adShowView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_award_detail, null)
        awardDialog.setCanceledOnTouchOutside(false)
        awardDialog.setView(adShowView)
        adShowView?.findViewById<ImageView>(R.id.iv_tip)?.apply {
            setImageDrawable(ContextCompat.getDrawable(ActivityStackManager.getApplicationContext(), R.drawable.dialog_coins))
        }
        if (coins > 0) {
            adShowView?.findViewById<TextView>(R.id.award_title)?.apply {
                setText("截图上传成功")
            }
            adShowView?.findViewById<TextView>(R.id.tv1)?.apply {
                setText("恭喜获得")
            }
            adShowView?.findViewById<TextView>(R.id.tv2)?.apply {
                visibility = View.VISIBLE
            }
            adShowView?.findViewById<TextView>(R.id.coins_sum)?.apply {
                visibility = View.VISIBLE
            }
            adShowView?.findViewById<TextView>(R.id.coins_sum)?.apply {
                setText(coins.toString())
            }
            ShareAdDialogs.showAdDialog(this, awardDialog, adShowView)
        } else {
            adShowView?.findViewById<TextView>(R.id.award_title)?.apply {
                setText("截图上传失败")
            }
            adShowView?.findViewById<TextView>(R.id.tv1)?.apply {
                setText("审核失败，请稍候再试")
            }
            adShowView?.findViewById<TextView>(R.id.tv2)?.apply {
                visibility = View.GONE
            }
            adShowView?.findViewById<TextView>(R.id.coins_sum)?.apply {
                visibility = View.GONE
            }
            adShowView?.findViewById<TextView>(R.id.coins_sum)?.apply {
                setText(coins.toString())
            }
            ShareAdDialogs.showAdDialog(this, awardDialog, adShowView)
        }
        adShowView?.findViewById<TextView>(R.id.tv_cancel)?.apply {
            setOnClickListener { awardDialog.cancel() }
        }
        awardDialog.setOnDismissListener {
            dismissAction.invoke()
        }
    }

    fun uploadScreenshot(imageUri: Uri) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络状态不好哦~")
        } else {
            // The copy is scaled to the 480 × 800 bounds at JPEG quality 60 into one fixed file in
            // filesDir, so each upload overwrites the last. If saving fails, the original file
            // path is uploaded instead.
            val filepath = UriUtils.getFilePath(imageUri, this)
            val cachePath = ActivityStackManager.getApplicationContext().filesDir.path + "/praise_screenshot.jpg"
            val imgUploadPath = if (BitmapUtils.saveScaledJpeg(filepath, 480, 800, 60, cachePath)) cachePath else filepath
            uploadDialog = WaitingDialog.create(this).apply {
                setMessageText("上传审核中，请稍候...")
            }
            uploadDialog?.show()
            // The callback's argument is the coin count. The event and the preference flag are
            // recorded whatever that count is. The waiting dialog is closed before the result
            // dialog opens, and the activity finishes when that dialog is dismissed.
            DataApi.uploadPraiseScreenshot(imgUploadPath) {
                MobclickAgent.onEvent(this, "upload_praise_screenshot", MixUtils.getMarketPkg())
                AppPrefs.putValue(AppPrefs.praiseShotscreenKey, true)
                uploadDialog?.dismiss()
                showAwardDialog(this, it) { finish() }
            }
        }
    }

    override fun afertOp() {
        super.afertOp()
        val marketPkg = MixUtils.getMarketPkg()
        // In this mode there is no screenshot step. The market button click records the event and
        // sets the preference flag directly instead.
        if (DataApi.isAskLogin()) {
            title_content.text = "五星好评加速提现"
            findViewById<TextView>(R.id.setp2_tv).visibility = View.GONE
            findViewById<Button>(R.id.submit_screenshot).visibility = View.GONE
        } else {
            title_content.text = "五星好评送1W金币"
        }
        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)
        // This must run before the handlers below are used, since they all read recommendText.
        recommendText = getRecommendPraise()
        GlideManager.with(findViewById<ImageView>(R.id.iv_start)).load(R.drawable.praise_example).into(findViewById<ImageView>(R.id.iv_start))
        findViewById<Button>(R.id.enter_appstore).setOnClickListener {
            if (!clipboardCopied) {
                copyToClipBoardSig(recommendText, false)
                clipboardCopied = true
            }
            AppLauncher.openMarket(packageName, marketPkg)
            if (DataApi.isAskLogin()) {
                MobclickAgent.onEvent(this, "upload_praise_screenshot", marketPkg)
                AppPrefs.putValue(AppPrefs.praiseShotscreenKey, true)
            }
        }
        findViewById<Button>(R.id.submit_screenshot).setOnClickListener {
            openImagePicker()
        }
        // Tapping the text copies it every time and sets clipboardCopied, so a later market press
        // does not copy it again.
        findViewById<TextView>(R.id.recommend_praise)?.apply {
            text = recommendText
        }
        findViewById<TextView>(R.id.recommend_praise)?.apply {
            setOnClickListener {
                copyToClipBoardSig(recommendText, false)
                clipboardCopied = true
                ToastUtils.showToast("好评已拷贝到粘贴板")
            }
        }
        findViewById<TextView>(R.id.click_recommend)?.apply {
            setOnClickListener {
                // Sends this label's tap to the review text's handler, so both copy the same way.
                findViewById<TextView>(R.id.recommend_praise)?.performClick()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data.data is checked here, which is why the confirm callback can use !! on it later.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            warningDialog = NoticeDialog.create(this).apply {
                setTitleText("温馨提示")
                setDescription("上传后将不能修改，您确定要上传这张好评截图么？")
                setCancelButton("重新选择", NoticeDialog.CancelCallback { })
                setConfirmButton("上传截图", NoticeDialog.ConfirmCallback {
                    uploadScreenshot(data.data!!)
                })
                setDismissCallback(object : NoticeDialog.DismissCallback {
                    override fun onDismiss() {
                        // Drops the reference once the dialog closes, so onDestroy does not cancel
                        // a dialog that is already gone.
                        this@PraiseRewardActivity.warningDialog = null
                    }
                })
            }
            warningDialog?.show()
        }
    }

    /**
     * Cancels any dialog still open when the activity is destroyed, and clears the fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        warningDialog?.let {
            it.cancel()
            warningDialog = null
        }
        uploadDialog?.let {
            it.cancel()
            uploadDialog = null
        }
    }

}
