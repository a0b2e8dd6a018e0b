package app.home.pager;

import wallet.cash.model.CashStatus;

// 提现状态到 when 分支序号的映射
public final class PayStatusMapping {

    /**
     * Indexed by CashStatus ordinal. Constants missing from the list keep 0, which matches no
     * branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CashStatus.values().length];

    static {
        // Numbers 1..13 follow listing order, not ordinals. Renumbering changes which branch a
        // status selects.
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
