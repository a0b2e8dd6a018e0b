/*
 * Render modes; the label argument is accepted but not kept as a property.
 */
package app.enums

enum class RenderType constructor(label: String) {
    ProupH5("ProupH5"),
    Native("Native")
}
