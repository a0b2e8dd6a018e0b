/*
 * Lists ad platforms; the label argument is passed in but never stored.
 */
package app.enums

enum class AdPlatform(label:String) {
    CSJ("CSJ"),
}
