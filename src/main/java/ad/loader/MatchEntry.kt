/*
 * Holds one row of the key-matching table: ten keys plus a value. matches checks the query key by
 * key with equals. A stored null accepts any query value, including null, while a stored non-null
 * key fails against any unequal value, null included. For example, an entry (x, null, …) matches
 * (x, y, …) but not (z, y, …).
 */
package ad.loader

/**
 * 匹配的项，为 null 的键可匹配任意值
 */
class MatchEntry<A, B, C, D, E, F, G, H, I, J, T>(
    val first: A?,
    val second: B?,
    val third: C?,
    val fourth: D?,
    val fifth: E?,
    val sixth: F?,
    val seventh: G?,
    val eighth: H?,
    val ninth: I?,
    val tenth: J?,
    val value: T?
) {
    fun matches(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eighth: H,
        ninth: I,
        tenth: J
    ): Boolean {
        if (this.first != null && this.first != first) return false
        if (this.second != null && this.second != second) return false
        if (this.third != null && this.third != third) return false
        if (this.fourth != null && this.fourth != fourth) return false
        if (this.fifth != null && this.fifth != fifth) return false
        if (this.sixth != null && this.sixth != sixth) return false
        if (this.seventh != null && this.seventh != seventh) return false
        if (this.eighth != null && this.eighth != eighth) return false
        if (this.ninth != null && this.ninth != ninth) return false
        return !(this.tenth != null && this.tenth != tenth)
    }
}
