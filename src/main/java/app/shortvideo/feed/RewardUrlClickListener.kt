/*
 * Shared click handler that, only while ads are enabled, opens InteractiveRewardActivity for
 * h5AdUrl12 with its idForUrl id as text and a fixed title; it differs from RewardAltClickListener
 * only in the URL.
 */
package app.shortvideo.feed

import android.view.View

import app.ads.AdManager
import app.resource.AppResource
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity

object RewardUrlClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        if(AdManager.isAdEnabled()) {
            ActivityStackManager.startActivityWithExtras(
                InteractiveRewardActivity::class.java,
                "url" to AppResource.h5AdUrl12,
                "id" to AppResource.idForUrl(AppResource.h5AdUrl12).toString(),
                "title" to "点击领金币"
            )
        }
    }
}
