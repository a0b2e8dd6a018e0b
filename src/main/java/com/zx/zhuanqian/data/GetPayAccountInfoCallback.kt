/*
 * On a code 200 response with data, stores the account name and account number for DataApi.userId
 * in DataApi.payAccountInfo and then calls success; on any other response neither happens.
 */
package com.zx.zhuanqian.data

import app.model.UserPaymentAccountInfo as UserPaymentAccount

class GetPayAccountInfoCallback(val success:()->Unit):((DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>?)->Unit){
    override fun invoke(p: DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>?) {
        if (p != null && p.code == 200 && p.data != null) {
            DataApi.payAccountInfo = UserPaymentAccount(DataApi.userId, p.data!!.account_name, p.data!!.account, null, null, null)
            success.invoke()
        }
    }
}
