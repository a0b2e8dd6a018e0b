package app.order.state;

import wallet.cash.model.CashStatus;

// 提现状态到 when 分支序号的映射
public final class OrderStatusMapping {

    /**
     * Indexed by CashStatus ordinal. Any constant not listed below keeps the int default 0, so a
     * branch lookup on it matches none of 1..13.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CashStatus.values().length];

    static {
        // Branch numbers 1..13 follow this listing order, not the ordinals. Keep each number
        // stable or the matching branches pick the wrong case.
        $EnumSwitchMapping$0[CashStatus.Unkown.ordinal()] = 1;
        $EnumSwitchMapping$0[CashStatus.Auditing.ordinal()] = 2;
        $EnumSwitchMapping$0[CashStatus.Cancel.ordinal()] = 3;
        $EnumSwitchMapping$0[CashStatus.AuditFailure.ordinal()] = 4;
        $EnumSwitchMapping$0[CashStatus.DrawCashing.ordinal()] = 5;
        $EnumSwitchMapping$0[CashStatus.DrawCashFailure.ordinal()] = 6;
        $EnumSwitchMapping$0[CashStatus.DrawCashSuccess.ordinal()] = 7;
        $EnumSwitchMapping$0[CashStatus.DefrayingCashPay.ordinal()] = 8;
        $EnumSwitchMapping$0[CashStatus.AuditCashPay_Failed_Not_Refunded.ordinal()] = 9;
        $EnumSwitchMapping$0[CashStatus.AuditCashPay_Failed_Refunded.ordinal()] = 10;
        $EnumSwitchMapping$0[CashStatus.DefrayingCashPay_Failed_Balance.ordinal()] = 11;
        $EnumSwitchMapping$0[CashStatus.DefrayingCashPay_Failed_Account.ordinal()] = 12;
        $EnumSwitchMapping$0[CashStatus.AppInvalid.ordinal()] = 13;
    }

}
