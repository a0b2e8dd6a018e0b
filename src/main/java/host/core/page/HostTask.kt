package host.core.page

import me.yokeyword.fragmentation.ISupportFragment

/**
 * A page (fragment) that a BaseActivity hosts: it knows when it is visible to the user.
 */
interface HostTask : ISupportFragment
