// Stands in for the view properties that kotlin-android-extensions generated for R.layout.fragment_mine_cty
// (the compiler plugin no longer runs): each one looks up the view of the same id.
package kotlinx.android.synthetic.main.fragment_mine_cty

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * Each property calls fragment.getView() on every read and searches the tree again. Before the
 * fragment's view exists, or after it is destroyed, the result is null, so reads in those phases
 * need ?.
 */
val Fragment.login_layout get() = SyntheticViews.find<RelativeLayout>(this, R.id.login_layout)
/**
 * The getter casts the found view to the type named here, so if the layout gives this id another
 * class, the read throws ClassCastException.
 */
val Fragment.mine_icon get() = SyntheticViews.find<ImageView>(this, R.id.mine_icon)
val Fragment.my_name get() = SyntheticViews.find<TextView>(this, R.id.my_name)
val Fragment.invitation_code get() = SyntheticViews.find<TextView>(this, R.id.invitation_code)
val Fragment.kefu_flag get() = SyntheticViews.find<ImageView>(this, R.id.kefu_flag)
val Fragment.settings get() = SyntheticViews.find<ImageView>(this, R.id.settings)
val Fragment.sign_in get() = SyntheticViews.find<ImageView>(this, R.id.sign_in)
val Fragment.sign_tv get() = SyntheticViews.find<TextView>(this, R.id.sign_tv)
val Fragment.mine_coins get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_coins)
/**
 * mine_coins and my_coins are separate views: the first is a RelativeLayout and the second a
 * TextView, so text can only be set on the second. The change and withdraw entries below are split
 * the same way.
 */
val Fragment.my_coins get() = SyntheticViews.find<TextView>(this, R.id.my_coins)
val Fragment.mine_change get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_change)
val Fragment.my_change get() = SyntheticViews.find<TextView>(this, R.id.my_change)
val Fragment.mine_withdraw get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_withdraw)
val Fragment.my_withdraw get() = SyntheticViews.find<TextView>(this, R.id.my_withdraw)
val Fragment.mine_exchange get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_exchange)
val Fragment.want_exchange get() = SyntheticViews.find<RelativeLayout>(this, R.id.want_exchange)
val Fragment.high_reward get() = SyntheticViews.find<RelativeLayout>(this, R.id.high_reward)
val Fragment.high_reward_tv get() = SyntheticViews.find<TextView>(this, R.id.high_reward_tv)
val Fragment.incentive get() = SyntheticViews.find<RelativeLayout>(this, R.id.incentive)
val Fragment.stimulat_tv get() = SyntheticViews.find<TextView>(this, R.id.stimulat_tv)
val Fragment.fake_invite get() = SyntheticViews.find<ImageView>(this, R.id.fake_invite)
val Fragment.invite_friends get() = SyntheticViews.find<RelativeLayout>(this, R.id.invite_friends)
val Fragment.invite_friends_iv get() = SyntheticViews.find<ImageView>(this, R.id.invite_friends_iv)
/**
 * As a FrameLayout, llBanner stacks any children added to it at its top-left corner unless they
 * carry their own gravity; it does not lay them out in a row.
 */
val Fragment.llBanner get() = SyntheticViews.find<FrameLayout>(this, R.id.llBanner)
val Fragment.tlj_my_order get() = SyntheticViews.find<RelativeLayout>(this, R.id.tlj_my_order)
val Fragment.tlj_team_income get() = SyntheticViews.find<RelativeLayout>(this, R.id.tlj_team_income)
val Fragment.tlj_my_team get() = SyntheticViews.find<RelativeLayout>(this, R.id.tlj_my_team)
val Fragment.tlj_invite_friend get() = SyntheticViews.find<RelativeLayout>(this, R.id.tlj_invite_friend)
val Fragment.mine_readnovel get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_readnovel)
val Fragment.mine_luck1 get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_luck1)
val Fragment.mine_luck2 get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_luck2)
val Fragment.mine_collection get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_collection)
val Fragment.mine_shop get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_shop)
val Fragment.mine_history get() = SyntheticViews.find<RelativeLayout>(this, R.id.mine_history)
/**
 * These are extensions on every Fragment, not only on one that inflates fragment_mine_cty. Another
 * fragment reading them gets null, or a view with the same id from its own layout.
 */
val Fragment.service get() = SyntheticViews.find<RelativeLayout>(this, R.id.service)
val Fragment.update get() = SyntheticViews.find<RelativeLayout>(this, R.id.update)
val Fragment.version_name get() = SyntheticViews.find<TextView>(this, R.id.version_name)
val Fragment.privacy_rule get() = SyntheticViews.find<RelativeLayout>(this, R.id.privacy_rule)
val Fragment.user_rule get() = SyntheticViews.find<RelativeLayout>(this, R.id.user_rule)
/**
 * A name such as logout or update is unique only within its package. A class importing two of
 * these packages that declare the same property name must choose one with an explicit import.
 */
val Fragment.logout get() = SyntheticViews.find<RelativeLayout>(this, R.id.logout)
