package app.order.state

/**
 * A permission and the text that explains why it is asked.
 */
class ExplainItem(
    var permission: String,
    var explanation: String
)
