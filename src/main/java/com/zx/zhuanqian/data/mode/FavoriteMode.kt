/*
 * Holds the fields that ArtMode's parse fills when it reads Gson JSON whose keys match these
 * property names.
 */
package com.zx.zhuanqian.data.mode

data class FavoriteMode(
        val Id: Long,
        val Title: String?,
        val CoverImgs: List<String?>,
        val CoverImg: String?,
        val PublishTime: String?,
        val PublishTimeStr: String?,
        val AuthorName: String?,
        val Avatar: String?,
        val ReadCount: Long,
        val CommentCount: Long,
        val DurationStr: String?
)
