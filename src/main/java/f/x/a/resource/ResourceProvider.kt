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
            ActivityStackManager.getLatestContext(),
            color
        ) else SkinCompatResources.getColor(ActivityStackManager.getLatestContext(), color)

    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? =
        if (!skinEnabled) ContextCompat.getDrawable(
            ActivityStackManager.getLatestContext(),
            drawableRes
        ) else SkinCompatResources.getDrawable(
            ActivityStackManager.getLatestContext(),
            drawableRes
        )

    fun getResources2(): Resources =
        if (!skinEnabled) ActivityStackManager.getLatestContext().resources
        else SkinCompatResources.getInstance().skinResources

    fun getXml2(res: Int): XmlResourceParser =
        if (!skinEnabled) ActivityStackManager.getLatestContext().resources.getXml(res)
        else SkinCompatResources.getXml(ActivityStackManager.getLatestContext(), res)

}
