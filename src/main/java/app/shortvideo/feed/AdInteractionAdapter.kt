/*
 * Supplies an ad interaction listener whose click, creative-click and show callbacks all do
 * nothing, for ads that need no reaction.
 */
package app.shortvideo.feed

import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeAd

class AdInteractionAdapter:TTNativeAd.AdInteractionListener  {
    override fun onAdClicked(view: View, ad: TTNativeAd) {
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
    }

    override fun onAdShow(ad: TTNativeAd) {
    }
}
