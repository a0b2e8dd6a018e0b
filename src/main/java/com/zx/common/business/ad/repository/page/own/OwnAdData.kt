/*
 * Mutable ad record with id, title, image strings and URL; @Keep prevents shrinking.
 */
package com.zx.common.business.ad.repository.page.own

import androidx.annotation.Keep

@Keep
data class OwnAdData(
    var id: Long,
    var title: String,
    var imgs: List<String>,
    var ownAdUrl: String,
)
