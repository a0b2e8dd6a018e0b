/*
 * Abstract state-saving pager base taking a fragment manager and a function that builds a fragment
 * from an item and index.
 */
package app.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class FragmentCreatorPagerAdapter<T>(fragmentManager: FragmentManager, fragmentCreator: (T, index: Int) -> Fragment) :
    FragmentStatePagerAdapter(fragmentManager)
