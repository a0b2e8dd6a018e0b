/*
 * Turns the results of paged requests, which arrive through onSuccess and onFail of
 * IPageCallback1, IPageCallback2 and IPageCallback3, into the plain lambdas the callers pass in.
 * Each class that answers wraps its work in a Callback and hands it to ExtensionsUtils.post with
 * DataApiImpl, so the caller's lambda runs inside that posted block and not directly in onSuccess
 * or onFail. Several classes hold objects the caller owns, such as an order list, a user list, or
 * a team or invite info. They append to or overwrite these on each page, so one instance carries
 * state across calls, and onFail reports whatever has been gathered. Many failures are reported as
 * a true, code 200 GenericResult rather than as an error.
 */
package com.zx.zhuanqian.data

import android.content.Context
import app.enums.AdPlatform
import app.enums.CommonState
import app.enums.ContentType
import app.enums.Gender
import app.enums.PageSource
import app.enums.PayChannel
import app.model.AppConfigInfo
import app.model.AppOnlinePage
import app.model.AppSettings
import app.model.Banner as Banner2
import app.model.BoxNumber
import app.model.CompleteTheTaskRsp as CompleteTask
import app.model.GenericResult
import app.model.GetH5AdReq as H5AdRequest
import app.model.GetH5AdRsp as H5AdResponse
import app.model.IncentiveVideoScore
import app.model.InvitationBase
import app.model.OpenBoxRsp as OpenBoxResult
import app.model.ParamArrayResult
import app.model.PopupWindowRsp as PopupWindow
import app.model.ReceiveBrowserRewardRsp
import app.model.ReportBrowsingHistoryRsp
import app.model.ReportShortVideoScoreRsp
import app.model.ShowControlInfo
import app.model.SplashAdInfo
import app.model.SubmitWithdrawRecodeRsp
import app.model.GetSystemWithdrawInfoItem as SystemWithdrawInfoItem
import app.model.ApplyTheTaskRsp as TaskApplyResult
import app.model.UpdateInfo
import app.model.UserBaseInfo
import app.model.UserFlowAmountListRsp as UserFlowAmount
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import app.model.UserWithdrawDetailsRsp as UserWithdrawDetails
import app.model.WithdrawListItemRsp as WithdrawListItem
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.activity.MainActivity
import lib.reader.sdk.config.ReaderAdConfig
import lib.remote.config.RemoteConfig
import news.iface.models.AppTaskRow
import news.iface.models.SetWalkTaskResult
import news.iface.models.TljAmount
import news.iface.models.TljExchange
import news.iface.models.TljGoodsDetails
import news.iface.models.TljGoodsInfo
import news.iface.models.TljInviteInfo
import news.iface.models.TljOrderInfo
import news.iface.models.TljPrivilege
import news.iface.models.TljProfit
import news.iface.models.TljTaobaoAuth
import news.iface.models.TljTeamInfo
import news.iface.models.WalkGoldRow
import news.iface.models.WalkTaskRow

/**
 * DataApiImpl's callbacks in the IPageCallback form (onSuccess/onFail). DataApiImpl hands its
 * requests to the (BaseParam) -> Unit adapters beside it instead; these wait for the models they
 * name (3-argument GenericResult, TljUserInfo, TljGoods, CashListRsp, ...).
 */
object DataApiImplPageCallbacks {
    /**
     * A server failure is retried through LocalRewardSystem with the same task id and walk type.
     * The caller then gets the local result, not an error.
     */
    internal class ApplyWalkTaskCallback(var walkType: Int,var success: ((SetWalkTaskResult?) -> Unit)?,var taskId:Long) : IPageCallback1<SetWalkTaskResult?> {
        /**
         * data reaches success unchanged, null included. The first Callback argument is only held
         * and plays no part in invoke.
         */
        override fun onSuccess(data: SetWalkTaskResult?) {

            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(data)
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // code and msg are dropped. LocalRewardSystem.applyWalkTask runs inside the posted
            // block and is handed success itself, so whether and when success runs on failure
            // depends on that call.
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                LocalRewardSystem.applyWalkTask(taskId, walkType, success)
            })
        }
    }

    /**
     * Success passes the Boolean through, null included, and failure passes null, so a caller
     * cannot tell a null answer from a failed call.
     */
    internal class CompleteClickTaskCallback(var success: ((Boolean?) -> Unit)?) : IPageCallback1<Boolean?> {
        override fun onSuccess(data: Boolean?) {

            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(data)
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {

                success?.invoke(null)
            })
        }
    }


    /**
     * A null result produces no callback at all. A failure still reports success with the initial,
     * empty TljPrivilege passed in by checkTljPrivilege.
     */
    internal class CheckTljPrivilegeCallback(var previlege: TljPrivilege, var success: ((GenericResult<TljPrivilege>?) -> Unit)?) : IPageCallback1<TljPrivilege?> {
        override fun onSuccess(data: TljPrivilege?) {
            if(null == data ) {
                return
            }
            // Keeping data in previlege means a later onFail on this same instance reports this
            // value rather than the initial one.
            previlege = data
            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                // previlege is read when the block runs, not when it is posted, so a newer
                // onSuccess whose assignment lands first changes what this block reports.
                success?.invoke(GenericResult<TljPrivilege>(true,previlege,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                success?.invoke(GenericResult<TljPrivilege>(true,previlege,200))
            })
        }
    }

    /**
     * Any success, even with null data, becomes a true, code 200 GenericResult. Failure gives null
     * instead of a failed GenericResult, and code and msg are dropped.
     */
    internal class CheckTaobaoAuthCallback(var success: ((GenericResult<TljTaobaoAuth>?) -> Unit)?) : IPageCallback1<TljTaobaoAuth?> {
        override fun onSuccess(data: TljTaobaoAuth?) {
            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(GenericResult<TljTaobaoAuth>(true,data,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                success?.invoke(null)
            })
        }
    }

    /**
     * Same mapping as CheckTaobaoAuthCallback: a true, code 200 result on any success and null on
     * failure.
     */
    internal class ExchangeTljMoneyCallback(var success: ((GenericResult<TljExchange>?) -> Unit)?) : IPageCallback1<TljExchange?> {
        override fun onSuccess(data: TljExchange?) {
            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(GenericResult<TljExchange>(true,data,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                success?.invoke(null)
            })
        }
    }


    /**
     * Same mapping again: null data on success still yields a true, code 200 result, and failure
     * yields null.
     */
    internal class GetTljGoodsDetailsCallback(var success: ((GenericResult<TljGoodsDetails>?) -> Unit)?) : IPageCallback1<TljGoodsDetails?> {
        override fun onSuccess(data: TljGoodsDetails?) {
            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(GenericResult<TljGoodsDetails>(true,data,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                success?.invoke(null)
            })
        }
    }

    /**
     * If either part is null, no callback is made. The fields of tljGoodsInfo are set inside the
     * posted block, just before success.
     */
    internal class GetTljGoodsInfoCallback(var goodsArr: MutableList<TljGoods>, var tljGoodsInfo: TljGoodsInfo, var success: ((GenericResult<TljGoodsInfo>?) -> Unit)?) : IPageCallback2<MutableList<TljGoods>?,TljGoodsInfo?> {
        override fun onSuccess(goods: MutableList<TljGoods>?,topic:TljGoodsInfo?) {

            if(null == goods ||  null == topic) {
                return
            }
            // goodsArr is pointed at the new list. The list given to the constructor is not
            // changed or appended to, so each page replaces the previous goods.
            goodsArr = goods


            ExtensionsUtils.post(DataApiImpl, Callback(goodsArr) {

                tljGoodsInfo.goods_arr = goodsArr
                // Only topic_info is taken from topic and its other fields are ignored.
                // tljGoodsInfo is changed in place, so the caller's object changes too.
                tljGoodsInfo.topic_info = topic.topic_info
                success?.invoke(GenericResult<TljGoodsInfo>(true,tljGoodsInfo,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // Unlike the order and team callbacks, failure here gives null rather than the partly
            // filled tljGoodsInfo.
            ExtensionsUtils.post(DataApiImpl, Callback(null) {

                success?.invoke(null)
            })
        }
    }




    internal class GetTljMyOrderCallback(var tljMyOrder: TljOrderInfo, var orderList: MutableList<TljOrderGoodsInfo>, var success: ((GenericResult<TljOrderInfo>?) -> Unit)?) : IPageCallback1<TljOrderInfo?> {
        override fun onSuccess(data: TljOrderInfo?) {

            // A null or empty page produces no callback. On failure, success is still reported
            // with whatever orderList holds so far.
            if(null == data || data.data_arr.isEmpty()) {
                return
            }
            // Appends rather than replaces, so rows accumulate over pages and a page delivered
            // twice is added twice. The result carries tljMyOrder, not data, so data's rows reach
            // the caller only through orderList.
            orderList.addAll(data.data_arr)
            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(GenericResult<TljOrderInfo>(true,tljMyOrder,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // code and msg are dropped, so the caller cannot tell this failure from a successful
            // page.
            ExtensionsUtils.post(DataApiImpl, Callback(tljMyOrder) {
                success?.invoke(GenericResult<TljOrderInfo>(true,tljMyOrder,200))
            })
        }
    }

    internal class GetTljTeamOrderCallback(var tljTeamOrder: TljOrderInfo, var orderList: MutableList<TljOrderGoodsInfo>, var success: ((GenericResult<TljOrderInfo>?) -> Unit)?) : IPageCallback1<TljOrderInfo?> {
        override fun onSuccess(data: TljOrderInfo?) {
            // Same rules as GetTljMyOrderCallback: no callback for an empty page, and success with
            // the current list on failure.
            if(null == data || data.data_arr.isEmpty()) {
                return
            }
            // Rows accumulate in orderList as in GetTljMyOrderCallback. Both paths hand over
            // tljTeamOrder itself, never data.
            orderList.addAll(data.data_arr)
            ExtensionsUtils.post(DataApiImpl, Callback(data) {
                success?.invoke(GenericResult<TljOrderInfo>(true,tljTeamOrder,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(tljTeamOrder) {
                success?.invoke(GenericResult<TljOrderInfo>(true,tljTeamOrder,200))
            })
        }
    }

    internal class GetTljTeamInfoCallback(var tljTeamInfo: TljTeamInfo,var userlist: MutableList<TljUserInfo>,var success: ((GenericResult<TljTeamInfo>?) -> Unit)?) : IPageCallback3<MutableList<TljUserInfo>?,Int?,Int?> {

        /**
         * total and searchNum may be null and are stored as given, overwriting earlier values.
         * They are written only when the page has users.
         */
        override fun onSuccess(userlistData: MutableList<TljUserInfo>?,total: Int?,  searchNum: Int?) {

            if(null == userlistData|| userlistData.isEmpty()) {
                return
            }
            // Totals are written before the post, so they are set when success runs.
            tljTeamInfo.search_num = searchNum
            tljTeamInfo.total_num = total
            // Users are appended, so repeated pages grow userlist. tljTeamInfo is passed on as the
            // result, but only its two counts are changed here.
            userlist.addAll(userlistData)
            // The result is tljTeamInfo, not userlistData, so the new users reach the caller only
            // through userlist.
            ExtensionsUtils.post(DataApiImpl, Callback(userlistData) {
                success?.invoke(GenericResult<TljTeamInfo>(true,tljTeamInfo,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // Failure reports success with tljTeamInfo as it stands, keeping the counts from the
            // last non-empty page or whatever the caller set.
            ExtensionsUtils.post(DataApiImpl, Callback(userlist) {
                success?.invoke(GenericResult<TljTeamInfo>(true,tljTeamInfo,200))
            })
        }
    }

    internal class GetTljInviteInfoCallback(var tljTeamInfo: TljInviteInfo,var userlist: MutableList<TljUserInfo>,var success: ((GenericResult<TljInviteInfo>?) -> Unit)?) : IPageCallback1<MutableList<TljUserInfo>?> {
        override fun onSuccess(userlistData: MutableList<TljUserInfo>?) {

            // An empty page gets no callback. A failure reports success with the list gathered so
            // far.
            if(null == userlistData|| userlistData.isEmpty()) {
                return
            }
            // Unlike GetTljTeamInfoCallback, no counts are written, and tljTeamInfo itself is
            // never changed in this class.
            userlist.addAll(userlistData)

            ExtensionsUtils.post(DataApiImpl, Callback(userlistData) {
                success?.invoke(GenericResult<TljInviteInfo>(true,tljTeamInfo,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // code and msg are dropped, as in the other list callbacks.
            ExtensionsUtils.post(DataApiImpl, Callback(userlist) {
                success?.invoke(GenericResult<TljInviteInfo>(true,tljTeamInfo,200))
            })
        }
    }


    internal class SearchTljTeamCallback(var tljTeamInfo: TljTeamInfo,var userlist: MutableList<TljUserInfo>,var success: ((GenericResult<TljTeamInfo>?) -> Unit)?) : IPageCallback3<MutableList<TljUserInfo>?,Int?,Int?> {
        override fun onSuccess(userlistData: MutableList<TljUserInfo>?, total: Int?,  searchNum: Int?) {

            // Same rules as GetTljTeamInfoCallback.
            if(null == userlistData|| userlistData.isEmpty()) {
                return
            }
            // The counts are overwritten only when this page has users, so an empty search leaves
            // the earlier counts in place.
            tljTeamInfo.search_num = searchNum
            tljTeamInfo.total_num = total
            userlist.addAll(userlistData)

            ExtensionsUtils.post(DataApiImpl, Callback(userlistData) {
                success?.invoke(GenericResult<TljTeamInfo>(true,tljTeamInfo,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(userlist) {
                success?.invoke(GenericResult<TljTeamInfo>(true,tljTeamInfo,200))
            })
        }
    }


    internal class GetTljProfitCallback(var tljProfit: TljProfit,var success: ((GenericResult<TljProfit>?) -> Unit)?) : IPageCallback1<TljProfit?> {
        override fun onSuccess(data: TljProfit?) {
            // A null result posts nothing, so the caller gets no answer at all for that call.
            if(null == data  ) {
                return
            }
            tljProfit = data
            ExtensionsUtils.post(DataApiImpl, Callback(tljProfit) {
                success?.invoke(GenericResult<TljProfit>(true,tljProfit,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                // Failure reports success with the TljProfit passed in, or with the last one
                // received if any.
                success?.invoke(GenericResult<TljProfit>(true,tljProfit,200))
            })
        }
    }

    internal class GetTljMoneyCallback(var success: ((GenericResult<Double>?) -> Unit)?) : IPageCallback1<Double?> {
        override fun onSuccess(data: Double?) {
            // A null success posts nothing, so the caller never sees null data from this path.
            if(null == data  ) {
                return
            }

                ExtensionsUtils.post(DataApiImpl, Callback(data) {
                    success?.invoke(GenericResult<Double>(true,data,200))
                })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {

                // Failure is reported as success with null data, not as a null result.
                success?.invoke(GenericResult<Double>(true,null,200))
            })
        }
    }

    internal class GetTljAmountCallback(var tljAmount: TljAmount, var success: ((GenericResult<TljAmount>?) -> Unit)?) : IPageCallback1<TljAmount?> {
        override fun onSuccess(data: TljAmount?) {
            if(null == data  ) {
                return
            }
            tljAmount = data
            ExtensionsUtils.post(DataApiImpl, Callback(tljAmount) {
                // data was checked non-null above, so !! holds. Assigning again inside the block
                // makes the field equal this call's data when success runs, even if a later
                // onSuccess replaced it in between.
                tljAmount = data!!
                success?.invoke(GenericResult<TljAmount>(true,tljAmount,200))
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {

                // Failure reports success with the TljAmount passed in, or the last one received.
                success?.invoke(GenericResult<TljAmount>(true,tljAmount,200))
            })
        }
    }


    class GetUserFlowAmountListCallback(var onResult: ((ParamArrayResult<UserFlowAmount>?) -> Unit)?) :
        IPageCallback2<MutableList<CashListRsp.CashItem?>?, Int?> {
        /**
         * p1 is one page of cash items and p2 a number the server sends with it. Both are used
         * only inside the posted block.
         */
        override fun onSuccess(p1: MutableList<CashListRsp.CashItem?>?, p2: Int?) {
            ExtensionsUtils.post(DataApiImpl, Callback(p1) {
                // An empty page gives null, not an empty result.
                if (null == p1 || p1.isEmpty())
                    onResult?.invoke(null)
                else {
                    val datas = mutableListOf<UserFlowAmount?>()

                    // Items are mapped in order, so kept entries keep their server order.
                    for (item in p1) {
                        // A status that is missing or not numeric drops the item instead of
                        // failing the page.
                        val stateCode = try {
                            val code = item?.status
                            // For example "2" becomes 2 and maps to Failed below, while "abc"
                            // throws NumberFormatException and gives null.
                            code?.toInt()
                        } catch (ex: java.lang.Exception) {
                            null
                        }

                        // A kept item's money is divided by 100.0, so 1234 becomes 12.34, and
                        // gmt_create fills both time fields.
                        val flow = if (null == stateCode) {
                            null
                        } else {
                            // id, uid, title, status and gmt_create are forced non-null. A kept
                            // item missing one of them throws inside the posted block.
                            UserFlowAmount(
                                item?.id!!,
                                item?.uid!!,
                                item.title!!,
                                item.status!!,
                                item.money.toDouble()?.div(100.0)!!,
                                when (stateCode) {
                                    // Status 0 maps to Pending, 1 to Success and 2 to Failed. Any
                                    // other number maps to StateError.
                                    0 -> UserFlowAmount.FlowState.Pending
                                    1 -> UserFlowAmount.FlowState.Success
                                    2 -> UserFlowAmount.FlowState.Failed
                                    else -> UserFlowAmount.FlowState.StateError
                                },
                                item.gmt_create!!,
                                item.gmt_create!!,
                            )
                        }

                        // Dropped items never enter datas, so all its entries are non-null even
                        // though the list type allows null.
                        flow?.run {
                            datas.add(flow)
                        }
                    }

                    val paramResult = ParamArrayResult<UserFlowAmount>().run {
                        // The second server value becomes code.
                        this.code = p2

                        // execTime is the device clock at mapping time, not a server time.
                        this.execTime = System.currentTimeMillis()
                        // Counts only the kept items of this page, not a server-wide total.
                        this.totalItemCount = datas.size
                        this.items = datas
                        this
                    }
                    // onResult still gets a result when every item was dropped, with empty items
                    // and totalItemCount 0.
                    onResult?.invoke(paramResult)
                }
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // Failure gives null, the same as an empty page, so the caller cannot tell them apart.
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                onResult?.invoke(null)
            })
        }
    }

    class GetUserGoldCoinFlowAmountListCallback(var onResult: ((ParamArrayResult<UserGoldCoinFlowAmount>?) -> Unit)?) : IPageCallback2<MutableList<GoldListRsp.GoldItem?>?, Int?> {
        /**
         * Mirrors GetUserFlowAmountListCallback for gold items, but parses status differently and
         * builds the title from gold and type.
         */
        override fun onSuccess(p1: MutableList<GoldListRsp.GoldItem?>?, p2: Int?) {
            ExtensionsUtils.post(DataApiImpl, Callback(p1) {
                // An empty page gives null, as in GetUserFlowAmountListCallback.
                if (null == p1 || p1.isEmpty())
                    onResult?.invoke(null)
                else {
                    val datas = mutableListOf<UserGoldCoinFlowAmount?>()

                    for (item in p1) {
                        // status is first turned into a string, so a null status becomes "null"
                        // and fails to parse. Any parse failure gives -1, which drops the item,
                        // and a negative status such as "-3" is dropped the same way.
                        val stateCode = try {
                            "${item?.status}".toInt()
                        } catch (ex: Exception) {
                            -1
                        }
                        val flow = if (stateCode<0) {
                            null
                        } else {
                            // The title joins gold and type, so gold 50 with type 3 gives "50,3".
                            // Gold is kept whole as a Long, not divided, and a null gmt_create is
                            // formatted as 0.
                            UserGoldCoinFlowAmount(
                                item?.id!!,
                                item?.uid!!,
                                "${item?.gold},${item?.type}",
                                "${item?.status}",
                                item.gold.toLong(),
                                when (stateCode) {
                                    // Only 1 and 2 are named, so "0" and every other non-negative
                                    // status keep the item as StateError.
                                    1 -> UserGoldCoinFlowAmount.FlowState.Success
                                    2 -> UserGoldCoinFlowAmount.FlowState.Failed
                                    else -> UserGoldCoinFlowAmount.FlowState.StateError
                                },
                                NewsTimeUtils.time2String(item.gmt_create?:0),
                                NewsTimeUtils.time2String(item.gmt_create?:0),
                            )
                        }

                        flow?.run {
                            datas.add(flow)
                        }
                    }

                    val paramResult = ParamArrayResult<UserGoldCoinFlowAmount>().run {
                        // p2 becomes code, and totalItemCount counts only the kept items of this
                        // page.
                        this.code = p2

                        this.execTime = System.currentTimeMillis()
                        this.totalItemCount = datas.size
                        this.items = datas
                        this
                    }
                    // As above, a page whose items were all dropped still yields a result with no
                    // items.
                    onResult?.invoke(paramResult)
                }

            })

        }
        override fun onFail(code: Int, msg: String?) {
            // Failure gives null, like an empty page.
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                onResult?.invoke(null)
            })
        }
    }

    /**
     * Pass-through: success gets the popup data, null included, and failure gets null, with code
     * and msg dropped.
     */
    internal class GetPopWindowV2Callback(var success: ((PopupWindow?) -> Unit)?): IPageCallback1<PopupWindow?> {
        override fun onSuccess(p0: PopupWindow?) {
           ExtensionsUtils.post(DataApiImpl,Callback(p0){
               success?.invoke(p0)
           })
        }
        override fun onFail(code: Int, msg: String?) {
         ExtensionsUtils.post(DataApiImpl,Callback(null){
             success?.invoke(null)
         })
        }
    }

    /**
     * Same pass-through as GetPopWindowV2Callback.
     */
    internal class GetInvitationBaseInfoCallback(var success: ((InvitationBase?) -> Unit)?): IPageCallback1<InvitationBase?> {
        override fun onSuccess(p0: InvitationBase?) {
            ExtensionsUtils.post(DataApiImpl,Callback(p0){
                success?.invoke(p0)
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                success?.invoke(null)
            })
        }
    }


    /**
     * Used for local withdrawals. A negative failure code yields a failed response that carries
     * the amount and message. Any other failure code yields null.
     */
    internal class SubmitWithdrawApplyCallback1(var success: ((SubmitWithdrawRecodeRsp?) -> Unit)?,var amountInCent:Long): IPageCallback1<SubmitWithdrawRecodeRsp?> {
        override fun onSuccess(p0: SubmitWithdrawRecodeRsp?) {
            // A null success also reports null, the same as a non-negative failure code.
            if(null == p0 ){
                ExtensionsUtils.post(DataApiImpl,Callback(null){
                    success?.invoke(null)
                })
                return
            }
            ExtensionsUtils.post(DataApiImpl,Callback(p0){
                success?.invoke(p0)
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // For example onFail(-1, msg) reports a failed response holding amountInCent and msg,
            // while onFail(500, msg) or onFail(0, msg) reports null.
            if(code<0){

                // Two equal responses are built. The one given to Callback is only held, and
                // success receives the second, a new instance.
                ExtensionsUtils.post(DataApiImpl,Callback(SubmitWithdrawRecodeRsp(false,null,amountInCent,null,null,null,msg,null)){
                    success?.invoke(SubmitWithdrawRecodeRsp(false,null,amountInCent,null,null,null,msg,null))
                })
            } else {

                // A non-negative code gives null, so the caller cannot see msg in that case.
                ExtensionsUtils.post(DataApiImpl,Callback(null){
                    success?.invoke(null)
                })
            }
        }
    }

    /**
     * Same rules as SubmitWithdrawApplyCallback1, for server withdrawals.
     */
    internal class SubmitWithdrawApplyCallback2(var success: ((SubmitWithdrawRecodeRsp?) -> Unit)?,var amountInCent:Long): IPageCallback1<SubmitWithdrawRecodeRsp?> {
        override fun onSuccess(p0: SubmitWithdrawRecodeRsp?) {
            if(null == p0 ){
                ExtensionsUtils.post(DataApiImpl,Callback(null){
                    success?.invoke(null)
                })
                return
            }
            ExtensionsUtils.post(DataApiImpl,Callback(p0){
                success?.invoke(p0)
            })
        }
        override fun onFail(code: Int, msg: String?) {
            if(code<0){
                ExtensionsUtils.post(DataApiImpl,Callback(SubmitWithdrawRecodeRsp(false,null,amountInCent,null,null,null,msg,null)){
                    success?.invoke(SubmitWithdrawRecodeRsp(false,null,amountInCent,null,null,null,msg,null))
                })
            } else {

                ExtensionsUtils.post(DataApiImpl,Callback(null){
                    success?.invoke(null)
                })
            }



        }
    }

    /**
     * A null result or a failure both report false.
     */
    internal class SetAliPayAccountInfoCallback(var callback:(Boolean)->Unit?): IPageCallback1<Boolean?> {
        override fun onSuccess(p0: Boolean?) {
            if(null == p0 ){
                ExtensionsUtils.post(DataApiImpl,Callback(false){
                    callback.invoke(false)
                })
                return
            }
            ExtensionsUtils.post(DataApiImpl,Callback(p0){
                // callback is a non-null lambda, so it is invoked directly, and p0 is non-null
                // here and passed through as is.
                callback.invoke(p0)
            })
        }
        override fun onFail(code: Int, msg: String?) {
            // Failure reports false with code and msg dropped, the same value as a null success.
            ExtensionsUtils.post(DataApiImpl,Callback(false){
                callback.invoke(false)
            })
        }
    }

    /**
     * The UserRelationInfo is not passed on. user is called on every outcome, so it only signals
     * that the call finished.
     */
    internal class GetPayAccountInfoCallback1(var user: (() -> Unit)?): IPageCallback1<UserRelationInfo?> {
        override fun onSuccess(p0: UserRelationInfo?) {
            if(null == p0 ){
                ExtensionsUtils.post(DataApiImpl,Callback(null){
                    user?.invoke()
                })
                return
            }
            ExtensionsUtils.post(DataApiImpl,Callback(p0){
                user?.invoke()
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl,Callback(null){
                user?.invoke()
            })
        }
    }


    /**
     * The UserBaseInfo is not passed on. user runs on success, null and failure alike.
     */
    internal class GetPayAccountInfoCallback2(var user: (() -> Unit)?): IPageCallback1<UserBaseInfo?> {
        override fun onSuccess(p0: UserBaseInfo?) {
            if(null == p0 ){
                ExtensionsUtils.post(DataApiImpl,Callback(null){
                    user?.invoke()
                })
                return
            }
            ExtensionsUtils.post(DataApiImpl,Callback(p0){
                user?.invoke()
            })
        }
        override fun onFail(code: Int, msg: String?) {
            ExtensionsUtils.post(DataApiImpl,Callback(null){
                user?.invoke()
            })
        }
    }

    /**
     * Any success answers true, even when the server returns no UserBaseInfo.
     */
    internal class GetUserAccountInfoCallback(var callback: ((Boolean)-> Unit)?): IPageCallback1<UserBaseInfo?> {
        override fun onSuccess(p0: UserBaseInfo?) {
            ExtensionsUtils.post(DataApiImpl, Callback(p0) {
                callback?.invoke(true)
            })
        }

        override fun onFail(code: Int, msg: String?) {
            // Failure is the only path that reports false, and its code and msg are dropped.
            ExtensionsUtils.post(DataApiImpl, Callback(null) {
                callback?.invoke(false)
            })
        }
    }

}
