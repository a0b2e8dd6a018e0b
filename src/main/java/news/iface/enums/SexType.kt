/*
 * Enumerates three sex values, each holding a string equal to its name.
 */
package news.iface.enums

enum class SexType(val value: String) {

    /**
     * 保密/未知
     */
    Unknown("Unknown"),

    /**
     * 男
     */
    Male("Male"),

    /**
     * 女
     */
    Female("Female"),
}
