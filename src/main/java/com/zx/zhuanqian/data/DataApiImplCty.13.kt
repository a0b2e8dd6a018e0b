package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName

// Nested data holders for goods list items, goods detail items and exchange items.
class DataApiImplCty {
  /**
   * Each value is bound by its annotation key, not by the property name. Every property is
   * nullable and mutable, so readers must handle null for any field, including prices.
   */
  data class TljGoodsListItem(
    @SerializedName(value = "id") var id: String?,
    // id
    @SerializedName(value = "goodsId") var goodsId: String?,
    // 商品id
    @SerializedName(value = "title") var title: String?,
    // 商品标题
    @SerializedName(value = "mainPic") var mainPic: String?,
    // 商品图片
    @SerializedName(value = "originalPrice") var originalPrice: Double?,
    // 商品原价
    @SerializedName(value = "actualPrice") var actualPrice: Double?,
    @SerializedName(value = "couponPrice") var couponPrice: Double?,
    @SerializedName(value = "commissionRate") var commissionRate: Double?,
    // 佣金比例
    @SerializedName(value = "reductionPrice") var reductionPrice: Double?,
    // 直降金额
    @SerializedName(value = "discountPrice") var discountPrice: Double?,
    @SerializedName(value = "firstOrder") var firstOrder: Double?,
    // 首购价
    @SerializedName(value = "showTitle") var showTitle: String?
  )

  /**
   * Property names and keys differ here: returnTitle and subsidyTitle are bound to the keys
   * "returnTtile" and "subsidyTtile". Keep those key strings unchanged when renaming the
   * properties, or the values will no longer be matched.
   */
  data class TljGoodsDetailsItem(
    @SerializedName(value = "goodsId") var goodsId: String?,
    // 商品id
    @SerializedName(value = "title") var title: String?,
    // 商品标题
    @SerializedName(value = "shopType") var shopType: String?,
    // 商品类型
    @SerializedName(value = "mainPic") var mainPic: String?,
    // 商品主图
    @SerializedName(value = "originalPrice") var originalPrice: Double?,
    // 商品原价
    @SerializedName(value = "discountPrice") var discountPrice: Double?,
    // 商品优惠金额
    @SerializedName(value = "couponPrice") var couponPrice: Double?,
    @SerializedName(value = "couponStartTime") var couponStartTime: String?,
    // 优惠券开始时间
    @SerializedName(value = "couponEndTime") var couponEndTime: String?,
    // 优惠券结束时间
    @SerializedName(value = "redBag") var redBag: Double?,
    // 红包金额
    @SerializedName(value = "returnMoney") var returnMoney: Double?,
    // “返”金额
    @SerializedName(value = "returnTtile") var returnTitle: String?,
    // “返”的名字
    @SerializedName(value = "subsidyMoney") var subsidyMoney: Double?,
    // “补”金额
    @SerializedName(value = "subsidyTtile") var subsidyTitle: String?,
    // “补”的名字
    @SerializedName(value = "imgs") var imgs: List<String>?,
    @SerializedName(value = "detailPics") var detailPics: List<String>?
    // 详情图地址
  )

  /**
   * All three fields are nullable, so url may be null where a link is used.
   */
  data class TljExchangeItem(
    @SerializedName(value = "title") var title: String?,
    // 标题
    @SerializedName(value = "title_desc") var title_desc: String?,
    // 小标题
    @SerializedName(value = "url") var url: String?
    // 跳转链接
  )

}
