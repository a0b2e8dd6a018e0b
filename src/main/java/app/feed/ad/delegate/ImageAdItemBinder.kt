/*
 * Binds an H5AdResponse to an image row: the image is loaded from ImageUrl, and a click opens
 * AdUrl. A URL known to AppResource opens InteractiveRewardActivity with its id and title. Any
 * other URL opens a web page, with or without a title bar depending on AdTitle. Empty values show
 * error toasts.
 */
package app.feed.ad.delegate

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.abase.global.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.wjabase.R
import app.download.ToastUtils
import app.factory.BaseItemAdapter.ItemViewHolder
import app.factory.Item
import app.model.GetH5AdRsp as H5AdResponse
import app.resource.AppResource
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity
import com.zx.zhuanqian.ui.activity.NoTitleWebviewActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity

class ImageAdItemBinder:Item {
    override fun getData(): Any? {
            super.getData()
            return this
        }

    override fun getViewType(position: Int, item: Any?, source: List<Item>) = com.zx.mj.zxrd.R.layout.layout_first_ad_item
    override fun render(adapter: RecyclerView.Adapter<*>, holder: ItemViewHolder, data: Any?, position: Int, source: List<Item>, payloads: List<Any>) {
        if (data is H5AdResponse){
            (holder.findView(R.id.image) as ImageView?)?.also {
                imageView ->
                imageView.setOnClickListener {
                    // AdUrl is checked at click time, so an empty value only shows a toast and
                    // opens nothing.
                    if (!TextUtils.isEmpty(data.AdUrl)) {
                        if (AppResource.instance.isKnownAdUrl(data.AdUrl)) {
                            ActivityStackManager.startActivityWithExtras(InteractiveRewardActivity::class.java,
                                    "url" to data.AdUrl,
                                    "id" to "${AppResource.instance.idForUrl(data.AdUrl)}",
                                    "title" to data.AdTitle
                            )
                        } else {
                            // With no title, the no-title page is opened and only the url is
                            // passed; otherwise the title goes in as name.
                            if (TextUtils.isEmpty(data.AdTitle)) {
                                ActivityStackManager.startActivityWithExtras(NoTitleWebviewActivity::class.java, "url" to data.AdUrl)
                            } else {
                                ActivityStackManager.startActivityWithExtras(WebViewActivity::class.java, "url" to data.AdUrl, "name" to data.AdTitle)
                            }
                        }
                    } else {
                        ToastUtils.showToast("服务器异常，跳转路径不可用")
                    }
                }
                // The toast only warns, and loading still goes ahead below with the empty path.
                if (TextUtils.isEmpty(data.ImageUrl)) {
                    ToastUtils.showToast("服务器异常，图片路径不可用")
                }
                // RESOURCE caches the decoded result on disk, and centerInside scales the image
                // down to fit inside the view without cropping.
                GlideApp.with(holder.context)
                        .asDrawable()
                        .load(data.ImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerInside()
                        .into(imageView)
            }

        }
    }
}
