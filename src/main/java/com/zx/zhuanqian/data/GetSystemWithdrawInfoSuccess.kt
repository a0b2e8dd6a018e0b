/*
 * Hands the list given at construction to success unchanged, each time it is invoked.
 */
package com.zx.zhuanqian.data

import app.model.GetSystemWithdrawInfoItem as SystemWithdrawInfoItem

class GetSystemWithdrawInfoSuccess(val success:(d:ArrayList<SystemWithdrawInfoItem>)->Unit,private val list:ArrayList<SystemWithdrawInfoItem>):(()->Unit){
    override fun invoke() {
        success.invoke(list)
    }
}
