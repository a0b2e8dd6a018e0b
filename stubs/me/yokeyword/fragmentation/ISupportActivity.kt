// Small replacement for Fragmentation (me.yokeyword.fragmentation, not served by any registry):
// the activity side the app uses. Written from the app's callers.
package me.yokeyword.fragmentation

import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * An activity that hosts pages through a SupportActivityDelegate.
 */
interface ISupportActivity {
    fun getSupportDelegate(): SupportActivityDelegate

    /** The back press that no page handled. */
    fun onBackPressedSupport()

    fun getFragmentAnimator(): FragmentAnimator

    fun onCreateFragmentAnimator(): FragmentAnimator
}
