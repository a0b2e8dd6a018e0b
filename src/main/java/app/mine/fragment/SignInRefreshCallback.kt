package app.mine.fragment

import com.zx.common.aspect.annotations.IgnoreException
import org.aspectj.lang.JoinPoint

/** Closing the sign-in dialog on [MineFragment]: the page shows the new balance. */
class SignInRefreshCallback(val fragment: MineFragment) : () -> Unit {
    @IgnoreException
    override fun invoke() = refreshSignIn(this, null)

    companion object {
        fun refreshSignIn(callback: SignInRefreshCallback, joinPoint: JoinPoint?) {
            callback.fragment.view?.let { callback.fragment.updateInfo(it) }
        }
    }
}
