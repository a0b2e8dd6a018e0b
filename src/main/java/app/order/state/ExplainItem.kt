package app.order.state

/**
 * The permission may be null; the explanation text may not.
 */
class ExplainItem(
    var permission: String?,
    var explanation: String
)
