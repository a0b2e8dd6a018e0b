/*
 * Stores the given account name and number, nulls included, in DataApi.payAccountInfo for
 * DataApi.userId, then calls success.
 */
package com.zx.zhuanqian.data

import app.model.UserPaymentAccountInfo as UserPaymentAccount

class GetPayAccountInfoSuccess(val success:()->Unit):((String?,String?)->Unit) {
    override fun invoke(accountName:String?,accountBankNo:String?) {
        DataApi.payAccountInfo = UserPaymentAccount(DataApi.userId, accountName, accountBankNo, null, null, null)
        success()
    }
}
