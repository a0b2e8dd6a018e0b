package app.core.main.pages.home

import app.ui.fragment.BaseFragment2

/**
 * The first tab of the main screen. It starts disabled (MainActivity.tabEnabled) and no setting
 * turns it on, so it holds no page of its own.
 */
class HomeFragment : BaseFragment2()
