package app.channel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.category.CategoryItem

interface PagerTabs {
    val key: String
    val name: String
    val modes: List<CategoryItem>
    fun attach(context: Context)
    /**
     * Default title is the mode's own name. The index is ignored unless an implementation
     * overrides this.
     */
    fun getTabTitle(mode: CategoryItem, index: Int): CharSequence {
        return mode.name.orEmpty()
    }

    fun createFragment(item: CategoryItem, index: Int): Fragment
    fun selectTab(item: CategoryItem, index: Int)
    fun saveState(savedState: Bundle?) {
    }
}
