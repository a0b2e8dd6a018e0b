package host.core.page.state

import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * The page animations a BaseActivity uses.
 */
class HostState : FragmentAnimator()
