/*
 * Supplies a pager with one TeamFragment per title. The fragments are built once in init, so
 * getItem returns the same instance for a position and getPageTitle returns its matching title.
 */
package app.team.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TeamPagerAdapter(
    private val titles: Array<String?>,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {
    /**
     * Filled in init, which runs after this initializer; each index matches its title's index.
     */
    private val fragments: ArrayList<TeamFragment> = ArrayList()
    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    init {
        // One fragment per title, tab types numbered from 1
        var i = 0
        for (title in titles) {
            fragments.add(TeamFragment(++i))
        }
    }
}
