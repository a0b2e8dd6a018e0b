package app.model

import app.enums.CommonState
import app.enums.Gender

/**
 * 用户基础信息
 * @param Id 用户ID
 * @param ChannelId 渠道包ID
 * @param AppId 应用ID
 * @param NickName 用户昵称
 * @param UserHead 用户头像
 * @param UserPhone 用户手机号
 * @param UserSex 用户性别
 * @param RegisterTime 用户注册时间
 * @param State 用户状态
 * @param ParentUserId 父用户ID
 * @param InvitationCode 邀请码
 * @param PushRegistrationId 推送registrationId
 * @param AuthToken 认证token
 * @param UserJob 用户职业
 * @param UserEducationBackground 用户学历
 * @param UserHobby 用户爱好
 * @param UserBirthday 用户生日
 * @param IsAward 是否已领取新人奖励
 * @param RewardAmount 奖励金额
 */
data class UserBaseInfo(
    val Id: Long,
    val ChannelId: Long,
    val AppId: Long,
    val NickName: String?,
    val UserHead: String?,
    val UserPhone: String?,
    val UserSex: Gender,
    val RegisterTime: String?,
    val State: CommonState,
    val ParentUserId: Long,
    val InvitationCode: String?,
    val PushRegistrationId: String?,
    val AuthToken: String?,
    val UserJob: String?,
    val UserEducationBackground: String?,
    val UserHobby: String?,
    val UserBirthday: String?,
    val IsAward: Boolean,
    val RewardAmount: Int
)
