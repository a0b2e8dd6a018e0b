/*
 * Stores a non-empty string as AppResource.lyqAdUrl3; an empty one keeps the old value.
 */
package com.zx.zhuanqian.data

import app.resource.AppResource

object DataApiImplGetAppSettings5 : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            AppResource.lyqAdUrl3 = it
        }
    }
}
