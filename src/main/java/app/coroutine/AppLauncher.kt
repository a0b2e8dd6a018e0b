package app.coroutine

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import java.io.File

/**
 * Other apps: whether one is installed, installing a downloaded apk, opening an app store page.
 */
object AppLauncher {
    private val context get() = ActivityStackManager.getApplicationContext()

    @JvmStatic
    fun getQqPackageName(): String = "com.tencent.mobileqq"

    @JvmStatic
    fun getWeChatPackageName(): String = "com.tencent.mm"

    @JvmStatic
    fun isPackageInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Opens the system installer for [file], shared through the app's file provider. */
    @JvmStatic
    fun installApk(file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /** Opens the store page of [packageName], in the store app [marketPkg] when it is installed. */
    @JvmStatic
    fun openMarket(packageName: String, marketPkg: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (isPackageInstalled(marketPkg)) intent.setPackage(marketPkg)
        runCatching { context.startActivity(intent) }.onFailure { Mock.mock(it) }
    }

}
