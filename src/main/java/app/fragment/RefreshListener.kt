package app.fragment

import f.s.a.b.a.j_2
import f.s.a.b.e.d_2

/**
 * Forwards d(refreshLayout) straight to the callback, discarding what it returns.
 */
class RefreshListener(val callback: (j_2) -> Any) : d_2 {
    override fun d(refreshLayout: j_2) {
        callback(refreshLayout)
    }
}
