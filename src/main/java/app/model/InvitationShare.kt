/*
 * Describes one share option for the invitation screen; InvitationBase carries a list of these in
 * its InvitationShare field.
 */
package app.model

import app.enums.ShareChannel

data class InvitationShare (
    val Title: String?,
    val Content: String?, // 文案
    val LinkUrl: String?,
    val ShareImg1: String?,
    val ShareImg2: String?,
    val ShareImg3: String?,
    val ShareChannel: ShareChannel,
    val ShareMultipleChannel: List<String>,
    val ShareLocation: Int,
){

}
