/*
 * Supplies ViewPager pages built by fragmentCreator from items, caching each fragment by position.
 * Repeated getItem calls for a position return the same instance until destroyItem removes it.
 * Titles come from the optional titleProvider, and destroyEnabled decides whether pages are torn
 * down at all.
 */
package app.home.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import app.ui.view.FragmentCreatorPagerAdapter

class FragmentListPagerAdapter<T>(
        fm: FragmentManager,
        private val fragmentCreator: (item: T, position: Int) -> Fragment) : FragmentCreatorPagerAdapter<T>(fm, fragmentCreator) {
    var titleProvider: ((item: T, position: Int) -> CharSequence?)? = null
    /**
     * When false, destroyItem does nothing, so every created fragment stays attached and cached.
     */
    var destroyEnabled: Boolean = true
    var items: List<T>? = null

    private val fragmentCache = mutableMapOf<Int, Fragment>()

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        if (destroyEnabled) {
            super.destroyItem(container, position, item)
            fragmentCache.remove(position)
        }
    }

    // Always report pages as changed so they are rebuilt on notifyDataSetChanged()
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // The cache is keyed only by position, so after items changes a fragment built for the
        // earlier item is still returned until destroyItem clears that position.
        val f: Fragment? = fragmentCache[position]
        if (f == null) {
            val newF = fragmentCreator.invoke(items!![position], position)
            fragmentCache[position] = newF
            return newF
        }
        return f
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (titleProvider != null) {
            titleProvider?.invoke(items!![position], position)
        } else {
            null
        }
    }
}
