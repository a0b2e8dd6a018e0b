@file:JvmName("AdSizeFactory")

package app.ad.facade.config

/** 创建实体 **/
fun create(width: Float, height: Float): AdSize = AdSize(width, height)
