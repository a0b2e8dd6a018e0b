/*
 * Gender values including Unknown; each label matches its entry name and is dropped.
 */
package app.enums

enum class Gender(label: String) {
    Unknown("Unknown"),
    Male("Male"),
    Female("Female")
}
