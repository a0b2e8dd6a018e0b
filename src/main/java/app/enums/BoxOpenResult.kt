/*
 * Box opening outcomes, each exposing a readable code string equal to its entry name.
 */
package app.enums

enum class BoxOpenResult constructor(val code: String) {
    NotOpenBoxTime("NotOpenBoxTime"),
    Success("Success")
}
