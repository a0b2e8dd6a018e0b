/*
 * Shows a horizontal list of invite posters, lets the user copy the invite code or share link, and
 * shares or saves the selected poster as a rendered image. On creation it waits for the list's
 * first layout pass, then shows a progress dialog and asks the view model for invite data.
 * LiveData observers hide the dialog, fill the invite code, and build the adapter from the list's
 * measured height. The adapter and the share flow share selectedPosition. The share flow captures
 * a poster layout off the main thread, and renderPoster draws a cached QR bitmap and a downloaded
 * background into it.
 */
package com.zx.zhuanqian.module.tlj.invite

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.coorchice.library.SuperTextView
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.copyToClipBoard
import com.zx.common.utils.dpToPxFloatDefault
import com.zx.common.utils.dpToPxIntDefault
import com.zx.common.utils.isNull
import com.zx.common.utils.launchBackground
import com.zx.common.utils.recycleBmp
import com.zx.zhuanqian.R
import app.boot.CommonDialog
import app.coroutine.ToastManager
import app.coroutine.ViewCapture
import app.coroutine.CoroutineHelpers.withIoContextOrScope
import app.coroutine.CoroutineHelpers.withMainContextOrScope
import app.ads.GlideManager
import app.download.BitmapUtils
import app.download.DialogManager
import app.shop.viewmodel.TitleBarActivity
import app.tlj.invite.InviteViewModel

/**
 * 邀请好友赚钱 Activity
 */
class TljInviteActivity : TitleBarActivity() {

    // ── ViewModel ────────────────────────────────────────────────────────────────

    private val viewModel: InviteViewModel by lazy {
        ViewModelProvider(this).get(InviteViewModel::class.java)
    }

    // ── 状态 ─────────────────────────────────────────────────────────────────────

    /** 当前选中的海报索引（0 基础） */
    private var selectedPosition: Int = 0

    /** 缓存的二维码 Bitmap，Activity 销毁时回收 */
    private var posterBitmap: Bitmap? = null

    // ── 初始化 ────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come first because every later step looks views up by id.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlj_invite)
        initViews()
        setupClickListeners()
        observeViewModel()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tlj_actvity_title)?.text = "邀请好友赚钱"
        findViewById<RecyclerView>(R.id.tlj_invite_recyclerview)?.apply {
            layoutManager = LinearLayoutManager(this@TljInviteActivity, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
        }
        // RecyclerView 测量完成后再加载数据，列表项高度依赖其 measuredHeight
        findViewById<ViewGroup>(R.id.tlj_invite_recyclerview)
            ?.viewTreeObserver
            ?.addOnGlobalLayoutListener {
                // The listener stays attached and fires on every layout pass; the null-adapter
                // check makes passes after the adapter is set do nothing.
                if (findViewById<RecyclerView>(R.id.tlj_invite_recyclerview)?.adapter == null) {
                    showDialog()
                    loadInviteData()
                }
            }
    }

    private fun loadInviteData() {
        viewModel.requestInviteInfo()
    }

    // ── 点击事件 ──────────────────────────────────────────────────────────────────

    private fun setupClickListeners() {
        findViewById<SuperTextView>(R.id.tlj_invite_code_copy)?.setOnClickListener {
            // Reads the current LiveData value, so a tap before invite info arrives copies
            // nothing.
            viewModel.inviteLiveData.value?.inviteCode?.let {
                copyToClipBoard(it, label = "邀请码")
            }
        }
        findViewById<SuperTextView>(R.id.tlj_invite_share_url)?.setOnClickListener {
            viewModel.inviteLiveData.value?.url?.let {
                copyToClipBoard(it, label = "分享链接")
            }
        }
        findViewById<SuperTextView>(R.id.tlj_invite_share_poster)?.setOnClickListener {
            showShareDialog()
        }
    }

    // ── LiveData 观察 ─────────────────────────────────────────────────────────────

    private fun observeViewModel() {
        // A new adapter is built for each image list, sized from the list's measuredHeight, which
        // is why loading waits for layout.
        viewModel.imagesLiveData.observe(this) { imgList ->
            hideDialog()
            findViewById<RecyclerView>(R.id.tlj_invite_recyclerview)?.apply {
                adapter = InviteAdapter(
                    imgList,
                    this@TljInviteActivity.findViewById<ViewGroup>(R.id.tlj_invite_recyclerview)!!.measuredHeight
                )
            }
        }
        viewModel.errorLiveData.observe(this) { errMsg ->
            hideDialog()
            // Falls back to a fixed message when the error is null or empty.
            if (errMsg.isNullOrEmpty()) {
                ToastManager.showToast("无法活动分享链接")
            } else {
                ToastManager.showToast(errMsg)
            }
        }
        viewModel.inviteLiveData.observe(this) { info ->
            info?.inviteCode?.let {
                findViewById<TextView>(R.id.tlj_invite_code)!!.setText(it)
            }
        }
    }

    // ── 分享海报 ──────────────────────────────────────────────────────────────────

    /**
     * 将选中的海报绘制成 Bitmap，按 shareType 分享到微信、朋友圈或保存到本地
     */
    private fun shareImage(shareType: Int, shareUrl: String) {
        // The progress dialog is shown before capture starts; only the save branch hides it here.
        showDialog()
        launchBackground {
            // The poster layout is built by ViewCapture with renderPoster as its decorating
            // callback, which fills the QR and background before the bitmap is produced.
            val bitmap = ViewCapture.captureLayout(
                R.layout.layout_tlj_invite_poster,
                3000,
                Bitmap.Config.RGB_565
            ) { view -> renderPoster(view, shareUrl) }
            // 0 and 1 come from the WeChat and Moments buttons in showShareDialog; any other value
            // saves to disk.
            when (shareType) {
                0 -> DialogManager.shareBitmapMode1(
                    "", "", "", "", "", bitmap, null
                )
                1 -> DialogManager.shareBitmap(
                    "", "", "", "", "", bitmap, null
                )
                else -> {
                    // selectedPosition is read when the capture finishes, so each poster index
                    // gets its own file, e.g. index 2 gives tlj_inviate_poster2.jpg.
                    val path = BitmapUtils.getScreenshotDir() + "/tlj_inviate_poster${selectedPosition}.jpg"
                    BitmapUtils.saveBitmap(bitmap, 100, path)
                    withMainContextOrScope { hideDialog() }
                }
            }
        }
    }

    /**
     * 在 ViewCapture 回调中装饰海报 View：
     * - 二维码：缓存在 [posterBitmap]，下次直接复用
     * - 背景图：挂起加载，等待完成后统一切回主线程更新 UI
     */
    private suspend fun renderPoster(posterView: View, shareUrl: String): Boolean {
        // Rounds the background's corners by 5dp, slightly less than the 6dp used for list
        // thumbnails.
        val requestOptions = RequestOptions.bitmapTransform(
            RoundedCorners(dpToPxFloatDefault(5f))
        )
        // Sizes come from the inflated poster view; they fall back to 0 when the QR view is
        // missing.
        val qrWidth  = posterView?.findViewById<ImageView>(R.id.tlj_invite_poster_qr)?.measuredWidth ?: 0
        val qrHeight = posterView?.findViewById<ImageView>(R.id.tlj_invite_poster_qr)?.measuredHeight ?: 0

        // 二维码：已有缓存直接复用
        if (isNull(posterBitmap) || posterBitmap!!.isRecycled) {
            viewModel.inviteLiveData.value?.url?.let {
                // The QR encodes the invite URL rather than the poster, so one bitmap serves every
                // poster. Measured sizes are scaled by 1.2 and then passed through the dp
                // conversion, so a 100px view asks for the dp conversion of 120. With no invite
                // URL, posterBitmap stays null and the QR view is cleared.
                posterBitmap = BitmapUtils.genDRCodeImg(
                    it,
                    dpToPxIntDefault((qrWidth * 1.2).toInt()).toFloat(),
                    dpToPxIntDefault((qrHeight * 1.2).toInt()).toFloat(),
                    1
                )
            }
        }

        // 背景图：IO 线程下载
        var posterBg: Drawable? = null
        withIoContextOrScope {
            // submit().get() blocks until the image loads, so it runs inside the IO context.
            posterBg = GlideManager.with(posterView)
                .load(shareUrl)
                .apply(requestOptions)
                .submit()
                .get()
        }

        // 一次性切回主线程更新 UI
        withMainContextOrScope {
            posterView.findViewById<ImageView>(R.id.tlj_invite_poster_qr)?.setImageBitmap(posterBitmap)
            posterView.findViewById<ImageView>(R.id.tlj_invite_poster_bg)?.setImageDrawable(posterBg)
        }
        // The result is always true once both images are applied.
        return true
    }

    // ── 分享对话框（AOP 忽略异常）────────────────────────────────────────────────

    @IgnoreException
    fun showShareDialog() {
        // The value is the poster image URL at the selected index, not the invite link; it is
        // later passed to renderPoster as the background.
        val shareUrl = viewModel.imagesLiveData.value?.get(selectedPosition)
        if (isNull(shareUrl)) return
        val shareView = LayoutInflater.from(this).inflate(R.layout.dialog_tlj_share_poster, null).apply {
            findViewById<TextView>(R.id.tlj_dialog_share_title)?.text = "分享海报"
        }
        val dialog = CommonDialog.create(this, shareView, CommonDialog.bottomStyle)
        // The cancel button is registered with no action.
        dialog.setViewClickListener(shareView.findViewById<TextView>(R.id.tlj_dialog_share_cancel))
        // The three buttons map to share types 0, 1 and 2 for shareImage; shareUrl is non-null
        // here because of the early return.
        dialog.setViewClickListener(shareView.findViewById<TextView>(R.id.tlj_dialog_share_wx)) {
            shareImage(0, shareUrl!!)
        }
        dialog.setViewClickListener(shareView.findViewById<TextView>(R.id.tlj_dialog_share_pyq)) {
            shareImage(1, shareUrl!!)
        }
        dialog.setViewClickListener(shareView.findViewById<TextView>(R.id.tlj_dialog_share_save)) {
            shareImage(2, shareUrl!!)
        }
        dialog.cancelOnTouchOutside()
        dialog.showFor(-1)
        dialog.setCancelable(true)
    }

    // ── 生命周期 ──────────────────────────────────────────────────────────────────

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; the QR bitmap lives until the Activity is gone, so repeated
        // shares reuse it.
        recycleBmp(posterBitmap)
    }

    override fun onResume() {
        // Hides any progress dialog whenever the screen returns to the foreground, before the
        // superclass resumes.
        hideDialog()
        super.onResume()
    }

    // ── RecyclerView Adapter ──────────────────────────────────────────────────────

    /**
     * 邀请海报列表 Adapter。
     *
     * adapter item 数量 = images.size × 2 + 1（每个海报左侧有 Space 间距）
     * 偶数位置 → Space（10dp 宽，高度等于 RecyclerView 高度）
     * 奇数位置 → 海报 item（172:308 宽高比）
     */
    inner class InviteAdapter(
        private val images: List<String>?,
        private val itemHeight: Int
    ) : RecyclerView.Adapter<InviteAdapter.InviteViewHolder>() {

        inner class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val backgroundView = itemView.findViewById<View>(R.id.tlj_invite_item_bg) as? ImageView
            val selectView = itemView.findViewById<View>(R.id.tlj_invite_item_select) as? ImageView
        }

        /**
         * Even positions are spacers and odd positions are posters, e.g. 3 images give 7 items:
         * spacers at 0, 2, 4 and 6, and posters at 1, 3 and 5.
         */
        override fun getItemViewType(position: Int) = if (position % 2 == 0) 0 else 1

        /**
         * A null list yields zero items; an empty list still yields one lone spacer.
         */
        override fun getItemCount() = images?.let { it.size * 2 + 1 } ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
            val itemView = if (viewType == 0) {
                // 0 类型 Space，代码设置宽度 + 高度
                LinearLayout.LayoutParams(dpToPxIntDefault(10), itemHeight).let {
                    // Spacers carry no ids, so their holder's image views are null and binding
                    // skips them.
                    Space(this@TljInviteActivity).apply { layoutParams = it }
                }
            } else {
                // 1 类型 Item，代码设置宽 + 高
                LayoutInflater.from(this@TljInviteActivity)
                    .inflate(R.layout.layout_tlj_list_invite_item, null)
                    .also {
                        // Width keeps the 172:308 ratio with integer division, e.g. a height of
                        // 616 gives 344.
                        it.layoutParams = LinearLayout.LayoutParams(
                            itemHeight * 172 / 308,
                            itemHeight
                        )
                    }
            }
            return InviteViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
            // Maps positions 1, 3 and 5 to images 0, 1 and 2; the trailing spacer's out-of-range
            // index is never used because its views are null.
            val index = (position / 2)
            // 绑定背景
            holder.backgroundView?.let { bgIv ->
                val options = RequestOptions.bitmapTransform(RoundedCorners(dpToPxFloatDefault(6f)))
                images?.get(index)?.let {
                    GlideManager.with(bgIv)
                        .load(it)
                        .apply(options)
                        .into(bgIv)
                }
            }
            // 绑定选中状态
            holder.selectView?.let { selIv ->
                if (images?.get(index) != null) {
                    // Only the item whose index equals selectedPosition gets the selected
                    // drawable.
                    GlideManager.with(selIv)
                        .load(if (index == selectedPosition) R.drawable.tlj_poster_selected else R.drawable.tlj_poster_normal)
                        .into(selIv)
                }
                // Registered only on poster holders, since spacers have no selectView.
                holder.itemView.setOnClickListener {
                    selectedPosition = index
                    // Rebinds every item so the old selection shows the normal drawable and the
                    // new one shows the selected drawable.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
