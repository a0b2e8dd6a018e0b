/*
 * Routes color, drawable, Resources and XML lookups either to the current context's own resources
 * or, when skinEnabled is set, to SkinCompatResources. Callers therefore get skinned values
 * without checking the flag themselves. Every call reads the flag and the current context again,
 * so toggling skinEnabled takes effect on the next lookup.
 */
package f.x.a.resource

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.zx.common.utils.ActivityStackManager

import skin.support.content.res.SkinCompatResources

/**
 * 需要换肤的资源统一从这里获取，以获支持换肤能力
 *
 */

object ResourceProvider {

    /**
     * 换肤功能是否可用
     */
    @JvmField
    var skinEnabled = false

    fun getColor(@ColorRes color: Int) =
        if (!skinEnabled) ContextCompat.getColor(
            ActivityStackManager.getCurrentContext(),
            color
        ) else SkinCompatResources.getColor(ActivityStackManager.getCurrentContext(), color)

    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? =
        if (!skinEnabled) ContextCompat.getDrawable(
            ActivityStackManager.getCurrentContext(),
            drawableRes
        ) else SkinCompatResources.getDrawable(
            ActivityStackManager.getCurrentContext(),
            drawableRes
        )

    /**
     * With skinning enabled, this returns the skin library's Resources object instead of the
     * context's, so any raw lookup through it also resolves to skinned values.
     */
    fun getResources2(): Resources =
        if (!skinEnabled) ActivityStackManager.getCurrentContext().resources
        else SkinCompatResources.getInstance().skinResources

    fun getXml2(res: Int): XmlResourceParser =
        if (!skinEnabled) ActivityStackManager.getCurrentContext().resources.getXml(res)
        else SkinCompatResources.getXml(ActivityStackManager.getCurrentContext(), res)

}
