/*
 * Lists cash-out states; the label argument is passed in but not kept as a property.
 */
package app.enums

enum class CashState constructor(label: String) {
    Unkown("Unkown"),
    Auditing("Auditing"),
    Cancel("Cancel"),
    AuditFailure("AuditFailure"),
    DrawCashing("DrawCashing"),
    DrawCashFailure("DrawCashFailure"),
    DrawCashSuccess("DrawCashSuccess"),

    /**
     * These five entries have no same-named entry in WithdrawState, so a conversion by name would
     * not find them.
     */
    DefrayingCashPay("DefrayingCashPay"),
    AuditCashPay_Failed_Not_Refunded("AuditCashPay_Failed_Not_Refunded"),
    AuditCashPay_Failed_Refunded("AuditCashPay_Failed_Refunded"),
    DefrayingCashPay_Failed_Balance("DefrayingCashPay_Failed_Balance"),
    DefrayingCashPay_Failed_Account("DefrayingCashPay_Failed_Account"),

    AppInvalid("AppInvalid")
}
