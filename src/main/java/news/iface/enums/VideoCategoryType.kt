package news.iface.enums

/**
 * Holds the same constants and values as NewsCategoryType but is a separate type, so values of one
 * are not accepted where the other is expected.
 */
enum class VideoCategoryType(val value: String) {

    /**
     * 推荐
     */
    Recommend("Recommend"),

    /**
     * 搞笑
     */
    Fun("Fun"),

    /**
     * 社会
     */
    Social("Social"),

    /**
     * 军事
     */
    Militery("Militery"),


    /**
     * 科学
     */
    Science("Science"),

    /**
     * 经济
     */
    Economy("Economy"),

    /**
     * 汽车
     */
    Car("Car"),

    /**
     * 体育
     */
    Sport("Sport"),

    /**
     * 八卦
     */
    Gossip("Gossip"),

    /**
     * 历史
     */
    History("History"),


    /**
     * 国内
     */
    Domestic("Domestic"),


    /**
     * 星座
     */
    Zodiac("Zodiac"),


    /**
     * 情感
     */
    Emotion("Emotion"),

    /**
     * 保健
     */
    HealthCare("HealthCare"),

    /**
     * 时尚
     */
    Fashion("Fashion"),

    /**
     * 趣闻
     */
    Funny("Funny"),

    /**
     * 美食
     */
    Food("Food"),


    /**
     * 养生
     */
    Health("Health"),

    /**
     * 探索
     */
    Probe("Probe"),

    /**
     * 旅行
     */
    Travel("Travel"),

    /**
     * 游戏
     */
    Game("Game"),

    /**
     * 教育
     */
    Education("Education"),

    /**
     * 股票
     */
    Stock("Stock"),

    /**
     * 房产
     */
    Estate("Estate"),

    /**
     * 多样
     */
    Variety("Variety"),

    /**
     * 正能量
     */
    GoodThing("GoodThing"),

    /**
     * 辟谣
     */
    RefuteRumour("RefuteRumour"),

    /**
     * 育儿
     */
    Child("Child"),

    /**
     * 热门区块链
     */
    HotBlockChain("HotBlockChain"),

    /**
     * 国际
     */
    International("International"),
}
