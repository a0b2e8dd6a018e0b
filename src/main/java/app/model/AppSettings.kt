/*
 * Bundles all app settings; the nested settings objects can be reassigned, and the online page
 * list can be changed in place.
 */
package app.model

data class AppSettings constructor(
    var updateInfo: UpdateInfo,
    var appConfigInfo: AppConfigInfo,
    val appOnlinePages: MutableList<AppOnlinePage>,
    var splashAdInfo: SplashAdInfo,
    var showControlInfo: ShowControlInfo
)
