/*
 * Describes a pager's tab source. Implementations supply a key, a name and a list of category
 * modes, build one fragment per mode and react to selection, while the tab title and state
 * restoration have default bodies in PagerTabsDefaults.
 */
package app.channel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.category.CategoryItem

interface PagerTabs {
    fun getKey(): String
    fun getName(): String
    fun getModes(): List<CategoryItem>
    fun attach(context: Context)
    fun getTabTitle(mode: CategoryItem, index: Int): CharSequence {
        return PagerTabsDefaults.getTitle(this, mode, index)
    }

    fun createFragment(item: CategoryItem, index: Int): Fragment
    fun selectTab(item: CategoryItem, index: Int)
    /**
     * By default restoring does nothing, so a null or any bundle has no effect.
     */
    fun restoreState(savedState: Bundle?) {
        PagerTabsDefaults.saveState(this, savedState)
    }

    /** The default bodies, for implementations that override a member and still call them. */
    object PagerTabsDefaults {
        fun getTitle(tabs: PagerTabs, mode: CategoryItem, index: Int): CharSequence {
            // A null mode name gives an empty title rather than null.
            return mode.name.orEmpty()
        }

        fun saveState(tabs: PagerTabs, savedState: Bundle?) {
        }
    }
}
