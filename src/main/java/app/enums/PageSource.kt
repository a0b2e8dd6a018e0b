/*
 * Page origins; each label equals its entry name and is discarded after construction.
 */
package app.enums

enum class PageSource(label: String) {
    HomePage("HomePage"),
    PersonalCenter("PersonalCenter"),
    NewBie("NewBie")
}
