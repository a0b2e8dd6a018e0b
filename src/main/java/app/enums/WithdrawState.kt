/*
 * Withdrawal states that share their names with the first seven entries and the last entry of
 * CashState; the label argument is not stored.
 */
package app.enums

enum class WithdrawState(label: String) {
    Unkown("Unkown"),
    Auditing("Auditing"),
    Cancel("Cancel"),
    AuditFailure("AuditFailure"),
    DrawCashing("DrawCashing"),
    DrawCashFailure("DrawCashFailure"),
    DrawCashSuccess("DrawCashSuccess"),
    AppInvalid("AppInvalid")
}
