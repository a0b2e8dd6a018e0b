/*
 * Forwards a sign-in reward to the view model's signResult, narrowed from Long to Int.
 */
package app.walk

import com.zx.common.aspect.annotations.IgnoreException

class SignInCallback(private val viewModel: WalkViewModel) : (Long) -> Unit {
    @IgnoreException
    override fun invoke(rewardGold: Long) {
        viewModel.signResult.postValue(rewardGold.toInt())
    }
}
