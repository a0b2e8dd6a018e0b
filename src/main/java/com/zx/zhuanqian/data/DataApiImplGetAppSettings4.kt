/*
 * Stores a non-empty string as AppResource.lyqAdUrl2; an empty one keeps the old value.
 */
package com.zx.zhuanqian.data

import app.resource.AppResource

object DataApiImplGetAppSettings4 : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            AppResource.lyqAdUrl2 = it
        }
    }
}
