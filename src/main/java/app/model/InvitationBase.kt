package app.model

/* 邀请界面数据模型 */
data class InvitationBase(
    val Title: String?,
    val Content: String?,
    val QRCodeUrl: String?,
    val Remark: String?,
    val Modules1: String?,
    val Modules1Height: Int,
    val Modules2: String?,
    val Modules2Height: Int,
    val Modules3: String?,
    val Modules3Height: Int,
    val Modules4: String?,
    val Modules4Height: Int,
    val InvitationShare: List<InvitationShare>
) {


}
