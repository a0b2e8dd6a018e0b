package host.core.page

import host.core.page.state.HostState

/**
 * An activity that hosts pages through an AdFeedFragment.
 */
interface HostLifecycle {
    fun helper(): AdFeedFragment

    /** The back press that no page handled. */
    fun reset()

    fun getPrimaryState(): HostState

    fun getSecondaryState(): HostState
}
