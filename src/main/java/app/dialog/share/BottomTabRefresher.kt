/*
 * Turns the selected bottom tab of MainActivity into a refresh button: a tab selected in refresh
 * mode gets the refresh icon, refresh name and bold title. The tab gets its saved icon and title
 * back when another tab is picked. Titles of the four tabs are captured once at construction, and
 * each tab's icon is saved at the moment it is swapped. startRefresh spins the current icon and
 * posts an event, and stopRefresh cancels the spin. Callers pass the previous index to selectTab
 * so that a refresh still running on the tab being left is stopped and that tab restored.
 */
package app.dialog.share

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.widget.ImageView
import android.widget.TextView
import com.wjabase.R
import com.zx.common.utils.getDrawable
import com.zx.common.utils.getStringFromContext
import com.zx.zhuanqian.ui.activity.MainActivity
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/**
 * [MainActivity] bottomTab刷新控制
 *
 */
class BottomTabRefresher(
    private val tabControl: me.majiajie.pagerbottomtabstrip.NavigationController,
    private val tabItems: List<BaseTabItem>
) {

    private val savedIcons = SparseArray<Drawable>()

    private val savedTitles = SparseArray<String>()

    private var refreshing = false

    /**
     * Stays null until the first refresh selection; while null, the view helpers fall back to the
     * controller's selected tab.
     */
    private var currentIndex: Int? = null

    private var rotateAnimator: ObjectAnimator? = null


    /**
     * With no index given this uses currentIndex, or tabControl.selected when currentIndex is
     * null.
     */
    private fun getTabItem(index: Int? = currentIndex) =
        index?.let { tabItems[it] } ?: tabItems[tabControl.selected]

    private fun findIconView(item: BaseTabItem): ImageView? = item.findViewById(R.id.icon)

    private fun getIconView(index: Int? = currentIndex) = findIconView(getTabItem(index))

    private fun getTitleView(index: Int? = currentIndex) = findTitleView(getTabItem(index))

    private fun findTitleView(item: BaseTabItem): TextView? = item.findViewById(R.id.title)


    private fun getRefreshDrawable() =
        getDrawable(com.zx.mj.zxrd.R.mipmap.icon_refresh)

    private fun getRefreshName() =
        getStringFromContext(com.zx.mj.zxrd.R.string.fresh_name)

    /**
     * Reads the titles while the tabs still show their default text, so restoreTab can later undo
     * the refresh name.
     */
    init {
        //保存默认标题
        savedTitles.put(
            MainActivity.tabIndex.firstIndex, getTitleView(MainActivity.tabIndex.firstIndex)?.text.toString()
        )
        savedTitles.put(
            MainActivity.tabIndex.secondIndex, getTitleView(MainActivity.tabIndex.secondIndex)?.text.toString()
        )
        savedTitles.put(
            MainActivity.tabIndex.thirdIndex, getTitleView(MainActivity.tabIndex.thirdIndex)?.text.toString()
        )
        savedTitles.put(
            MainActivity.tabIndex.fourthIndex, getTitleView(MainActivity.tabIndex.fourthIndex)?.text.toString()
        )

    }

    /**
     * Example: refreshing on tab 0, the user taps tab 2 with isRefresh false and prevIndex 0. The
     * refresh stops because 0 equals currentIndex, no swap happens, and tab 0 is restored. Tapping
     * tab 0 again with isRefresh true re-applies the swap, then returns before restoring because
     * prevIndex equals index.
     */
    fun selectTab(isRefresh: Boolean, index: Int, prevIndex: Int = 0) {
        if (prevIndex == currentIndex && refreshing) stopRefresh()
        if (isRefresh) {
            this.currentIndex = index
            applyRefreshTab()
        }
        if (prevIndex == index) return
        restoreTab(prevIndex)
    }

    private fun applyRefreshTab() {
        // The item is unchecked before its drawable is saved, so the icon kept for restoring is
        // the one shown when unchecked.
        getTabItem().setChecked(false)
        savedIcons.put(currentIndex!!, getIconView()?.drawable)
        getTabItem().setChecked(true)
        getTitleView()?.text = getRefreshName()
        getIconView()?.setImageDrawable(getRefreshDrawable())
        getTitleView()?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * Indexes at or past tabCount are ignored, which covers callers that pass no valid previous
     * tab.
     */
    private fun restoreTab(prevIndex: Int) {
        if (prevIndex >= MainActivity.tabIndex.tabCount) {
            return
        }

        getIconView(prevIndex)?.setImageDrawable(savedIcons[prevIndex])
        getTabItem(prevIndex).setChecked(false)
        getTitleView(prevIndex)?.text = savedTitles[prevIndex]
        // Clears any angle left by a spin that was interrupted mid-turn.
        getIconView(prevIndex)?.rotation = 0f
    }


    private fun startRotation() {
        val iconView = getIconView()
        if (iconView != null) {
            if(rotateAnimator?.isRunning == true){
                rotateAnimator?.cancel()
            }
            val resistance = 0F
            // Rotates from 0 to 1080 degrees, three full turns in 1200 ms or about 400 ms per
            // turn. Any running animator is cancelled first so two animations never drive the same
            // view.
            rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", resistance, 1080F + resistance)
            rotateAnimator?.duration = 1200
            rotateAnimator!!.start()
        }
    }

    private fun stopRotation() {
        rotateAnimator?.cancel()
        val iconView = getIconView()
        // cancel leaves the icon at whatever angle it had reached, so it is set upright again
        // here.
        iconView?.rotation = 0F
    }

    /**
     * Calling this while a refresh is running restarts the spin from zero and posts the event
     * again.
     */
    fun startRefresh() {
        if (refreshing) {
            stopRefresh()
        }
        refreshing = true

        startRotation()
        //发送刷新广播
        com.jeremyliao.liveeventbus.LiveEventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType).post(true)
    }

    fun stopRefresh() {
        refreshing = false
        stopRotation()
    }
}
