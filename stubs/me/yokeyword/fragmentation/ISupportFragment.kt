// Small replacement for Fragmentation (me.yokeyword.fragmentation, not served by any registry):
// the fragment side the app uses. Written from the app's callers.
package me.yokeyword.fragmentation

import android.os.Bundle
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * A fragment that SupportFragmentDelegate tells when it becomes visible to the user or stops being
 * visible (shown/hidden, resumed/paused), and when it is first seen (lazy init).
 */
interface ISupportFragment {
    fun getSupportDelegate(): SupportFragmentDelegate
    fun isSupportVisible(): Boolean
    fun onLazyInitView(savedInstanceState: Bundle?)
    fun onSupportVisible()
    fun onSupportInvisible()
    fun onEnterAnimationEnd(savedInstanceState: Bundle?)
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle)
    /** True when the fragment handled the back press. */
    fun onBackPressedSupport(): Boolean
    fun onCreateFragmentAnimator(): FragmentAnimator
}
