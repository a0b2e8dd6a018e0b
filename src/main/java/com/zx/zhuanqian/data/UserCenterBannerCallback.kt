/*
 * Each invoke hands success a new empty list; no banner data is filled in.
 */
package com.zx.zhuanqian.data

import java.util.ArrayList

class UserCenterBannerCallback(
    private val success: (airlist: ArrayList<Any>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val airlist = ArrayList<Any>()
        success(airlist)
    }
}
