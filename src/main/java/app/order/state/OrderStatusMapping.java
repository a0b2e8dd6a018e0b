package app.order.state;

import app.enums.CashState;

// 提现状态到 when 分支序号的映射
public final class OrderStatusMapping {

    /**
     * Indexed by CashState ordinal. Any constant not listed below keeps the int default 0, so a
     * branch lookup on it matches none of 1..13.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CashState.values().length];

    static {
        // Branch numbers 1..13 follow this listing order, not the ordinals. Keep each number
        // stable or the matching branches pick the wrong case.
        $EnumSwitchMapping$0[CashState.Unkown.ordinal()] = 1;
        $EnumSwitchMapping$0[CashState.Auditing.ordinal()] = 2;
        $EnumSwitchMapping$0[CashState.Cancel.ordinal()] = 3;
        $EnumSwitchMapping$0[CashState.AuditFailure.ordinal()] = 4;
        $EnumSwitchMapping$0[CashState.DrawCashing.ordinal()] = 5;
        $EnumSwitchMapping$0[CashState.DrawCashFailure.ordinal()] = 6;
        $EnumSwitchMapping$0[CashState.DrawCashSuccess.ordinal()] = 7;
        $EnumSwitchMapping$0[CashState.DefrayingCashPay.ordinal()] = 8;
        $EnumSwitchMapping$0[CashState.AuditCashPay_Failed_Not_Refunded.ordinal()] = 9;
        $EnumSwitchMapping$0[CashState.AuditCashPay_Failed_Refunded.ordinal()] = 10;
        $EnumSwitchMapping$0[CashState.DefrayingCashPay_Failed_Balance.ordinal()] = 11;
        $EnumSwitchMapping$0[CashState.DefrayingCashPay_Failed_Account.ordinal()] = 12;
        $EnumSwitchMapping$0[CashState.AppInvalid.ordinal()] = 13;
    }

}
