/*
 * Creates one TljOrderListFragment per tab title up front and serves them to a
 * FragmentStatePagerAdapter that resumes only the visible page.
 */
package app.tlj.order

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class OrderPagerAdapter(
        private val titles: Array<String>,
        useUserAvatar:Boolean,
        fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: ArrayList<TljOrderListFragment> = arrayListOf()

    init {
        // Tab index maps to a status code: 0 to 0, then 10, 30 and 40, and every later index to
        // 50. For example, index 2 gets 30. Codes 10, 30 and 40 match the adapter's status colors.
        titles.forEachIndexed { index, _ ->
            // order status filter for each tab
            fragments.add(
                    TljOrderListFragment(useUserAvatar,
                            when (index) {
                                0 -> 0
                                1 -> 10
                                2 -> 30
                                3 -> 40
                                else -> 50
                            }
                    )
            )
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(index: Int): Fragment {
        return fragments[index]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
