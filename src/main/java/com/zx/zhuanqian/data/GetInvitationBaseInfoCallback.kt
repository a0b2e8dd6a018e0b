/*
 * Turns a share-info response into an InvitationBase for the invitation page. The response is used
 * only when the code is 200 and data is present; otherwise success is never called. A missing
 * title, content or icon falls back to a fixed value. Two share entries are then built that differ
 * only in channel. The base holds them together with a share link built from the data_url resource
 * and the current auth token.
 */
package com.zx.zhuanqian.data

import com.bumptech.glide.Glide
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import app.enums.ShareChannel
import app.model.InvitationBase
import app.model.InvitationShare

class GetInvitationBaseInfoCallback(val success:(base:InvitationBase)->Unit):((DataApiImplCty.BaseParam<DataApiImplCty.Share>?)->Unit){
    override fun invoke(p: DataApiImplCty.BaseParam<DataApiImplCty.Share>?) {
        if ( p != null && p.code == 200 && p.data != null ) {
            // Null and empty are both treated as missing, so an empty title from the server still
            // gets the default.
            val title = if (p.data!!.title.isNullOrEmpty()) { "看资讯赚钱" } else { p.data!!.title }
            val content = if (p.data!!.content.isNullOrEmpty()) { "马上可以兑现，帮我点你也有奖金" } else { p.data!!.content }
            val p1 = if (p.data!!.icon_url.isNullOrEmpty()) { "http://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1554714977131&di=e2d8c790eb97a90d5d2418cfd284ae68&imgtype=0&src=http%3A%2F%2Fg-search1.alicdn.com%2Fimg%2Fbao%2Fuploaded%2Fi4%2F55%2Fdc%2FTB1zw82PFXXXXcoXVXXSutbFXXX.jpg" } else { p.data!!.icon_url }
            val shareWx = InvitationShare(title, content,p.data!!.share_url,p1,"","",ShareChannel.WeChatFriend, emptyList(), 0)
            val shareWxfc = InvitationShare(title, content,p.data!!.share_url,p1,"","",ShareChannel.WeChatFriendCircle, emptyList(), 0)
            val url = p.data!!.share_url
            // Preload the share image when the link points directly to one
            if (url != null && (url.endsWith(".jpg") || url.endsWith(".png"))) {
                Glide.with(ActivityStackManager.getApplicationContext()).load(url).preload()
            }

            // The order is fixed: WeChat friend first, then friend circle.
            val s = ArrayList<InvitationShare>()
            s.add(shareWx)
            s.add(shareWxfc)
            val shareUrl = getStringWithDefaultContext(R.string.data_url) + "share?authtoken=" + DataApi.appAuthToken
            val n = InvitationBase("邀请赚钱", "邀请一位好友，最多赚12元",
                "", shareUrl, "",0, "", 0,"", 0,
                "",0, s)
            success(n)
        }
    }
}
