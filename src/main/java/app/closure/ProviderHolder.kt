/*
 * Holds a single provide method whose declared result is a Provider.
 */
package app.closure

class ProviderHolder {
    fun provide(): Provider {
        throw NullPointerException()
    }
}
