package ad.loader

/**
 * 按多个键匹配取值的表，条目中为 null 的键可匹配任意值
 */
open class MatchChain<A, B, C, D, E, F, G, H, I, J, T> {
    val entries by lazy { ArrayList<MatchEntry<A, B, C, D, E, F, G, H, I, J, T>>() }
    fun addEntry(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eight: H,
        ninth: I,
        tenth: J,
        value: T?
    ) {
        val entry = MatchEntry(
            first, second, third, fourth, fifth, sixth, seventh, eight, ninth, tenth, value
        )
        // 插入到第一个匹配新键的条目之前；没有则插入到新条目能匹配的最后一个（更具体的）条目之后，再没有则插入到最前面
        val index = entries.withIndex().firstOrNull {
            it.value.matches(
                first, second, third, fourth, fifth, sixth, seventh, eight, ninth, tenth
            )
        }?.index ?: (entries.indexOfLast {
            entry.matches(
                it.first as A, it.second as B, it.third as C, it.fourth as D, it.fifth as E,
                it.sixth as F, it.seventh as G, it.eighth as H, it.ninth as I, it.tenth as J
            )
        } + 1)
        // Example: with (a, null) stored, adding (a, b) goes before it, so the more specific entry
        // is found first; adding (a, null) after (a, b) goes behind it for the same reason.
        entries.add(index, entry)
    }

    fun findValue(
        first: A,
        second: B,
        third: C,
        fourth: D,
        fifth: E,
        sixth: F,
        seventh: G,
        eight: H,
        ninth: I,
        tenth: J
    ): T? {
        // The first matching entry in list order wins. Null means either no match or a stored null
        // value.
        return entries.firstOrNull {
            it.matches(
                first, second, third, fourth, fifth, sixth, seventh, eight, ninth, tenth
            )
        }?.value
    }
}
