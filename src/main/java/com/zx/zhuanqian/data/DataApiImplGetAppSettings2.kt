/*
 * Stores a non-empty string as AppResource.myAdUrl; an empty one keeps the old value.
 */
package com.zx.zhuanqian.data

import app.resource.AppResource

object DataApiImplGetAppSettings2 : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            AppResource.myAdUrl = it
        }
    }
}
