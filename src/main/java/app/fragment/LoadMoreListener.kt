package app.fragment

import f.s.a.b.a.j_2
import f.s.a.b.e.b

/**
 * Forwards b(refreshLayout) straight to the callback, discarding what it returns.
 */
class LoadMoreListener(val callback: (j_2) -> Any) : b {
    override fun b(refreshLayout: j_2) {
        callback(refreshLayout)
    }
}
