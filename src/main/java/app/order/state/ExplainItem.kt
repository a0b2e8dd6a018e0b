package app.order.state

/**
 * Title may be null; the explanation text may not.
 */
class ExplainItem(
    var title: String?,
    var explain: String
)
