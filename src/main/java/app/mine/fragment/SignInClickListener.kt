package app.mine.fragment

import android.view.View
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.zhuanqian.data.DataApi
import org.aspectj.lang.JoinPoint

/** The sign-in button of [MineFragment]: a logged-in user signs in for the day. */
class SignInClickListener(val fragment: MineFragment) : View.OnClickListener {
    @IgnoreException
    override fun onClick(v: View) = handleSignInClick(this, v, null)

    companion object {
        fun handleSignInClick(listener: SignInClickListener, view: View, joinPoint: JoinPoint?) {
            if (DataApi.isLogin(null, null)) {
                DataApi.dailySignIn(false, SignInCallback(listener.fragment))
            }
        }
    }
}
