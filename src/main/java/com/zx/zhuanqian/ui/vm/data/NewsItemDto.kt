/*
 * Holds one news list entry as an immutable data class; @Keep stops shrinking tools from removing
 * or renaming it.
 */
package com.zx.zhuanqian.ui.vm.data

import androidx.annotation.Keep

import news.iface.enums.NewsCategoryType

@Keep
data class NewsItemDto constructor(
    val Id: Long,
    val Title: String?,
    val CoverImgs: List<String>,
    val PublishTime: String?,
    val PublishTimeStr: String?,
    val AuthorName: String?,
    val Avatar: String?,
    val ReadCount: Long,
    val CommentCount: Long,
    val type: NewsCategoryType
)
