/*
 * Holds a single common state; the label argument is accepted but never stored.
 */
package app.enums

enum class CommonState(label: String) {
    Normal("Normal")
}
