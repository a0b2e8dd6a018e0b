/*
 * Exposes RemovedAdDb as an AdRemovalStore, forwarding both the removal check and the removal by
 * ad id unchanged.
 */
package com.zx.zhuanqian.ui.bridge.ad

import androidx.annotation.Keep
import ad.display.control.AdRemovalStore
import com.zx.zhuanqian.data.db.RemovedAdDb

@Keep
object DBImpl : AdRemovalStore {
    override fun hasAdRemoved(id: String): Boolean {
        return RemovedAdDb.hasAdRemoved(id)
    }

    override fun removeAd(id: String) {
        RemovedAdDb.removeAd(id)
    }
}
