// Small replacement for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation, not served).
package me.yokeyword.fragmentation.anim

/**
 * The animation resources of a fragment's enter, exit, pop-enter and pop-exit; 0 is none.
 */
open class FragmentAnimator(
    @JvmField var enter: Int = 0,
    @JvmField var exit: Int = 0,
    @JvmField var popEnter: Int = 0,
    @JvmField var popExit: Int = 0
)
