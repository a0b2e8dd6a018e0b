package app.model

/**
 * 版本更新
 * @param askUpdate 是否需要更新 T=是 F=否
 * @param isForceUpdate 是否强制更新 T=是 F=否
 * @param updateApkUrl 更新包地址
 * @param updateVersionCode 更新版本号
 * @param updateDesc 更新描述
 */
data class UpdateInfo(
    var askUpdate: Boolean,
    var isForceUpdate: Boolean,
    var updateApkUrl: String?,
    var updateVersionCode: Int,
    var updateDesc: String?
)
