package app.mine.fragment

import app.download.MixUtils
import app.events.EventNames
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import org.aspectj.lang.JoinPoint

/** The day's sign-in result on [MineFragment]: the gold dialog, and the task page told to reload. */
class SignInCallback(val fragment: MineFragment) : (Long) -> Unit {
    @IgnoreException
    override fun invoke(result: Long) = handleSignInResult(this, result.toInt(), null)

    companion object {
        fun handleSignInResult(callback: SignInCallback, coins: Int, joinPoint: JoinPoint?) {
            MixUtils.showSignInDialog(ActivityStackManager.getTopActivity(), coins, SignInRefreshCallback(callback.fragment))
            // Tells the task web page to reload after a sign-in.
            ExtensionsUtils.sendLocalBroadcast(callback, EventNames.getRefreshTaskWebview())
        }
    }
}
