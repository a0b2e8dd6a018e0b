/*
 * Sort rank for actions; Action.compareTo places earlier constants first, so HIGH leads.
 */
package app.boot

enum class Priority {
    HIGH, MEDIUM, ACTIVITY, LOADING, LOW
}
