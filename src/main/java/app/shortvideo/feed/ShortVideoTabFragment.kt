/*
 * Hosts two pages in a ViewPager and routes event-bus messages between them. onViewCreated
 * installs the adapter, then bindObservers subscribes to refresh and page-switch events for the
 * view's lifetime and tracks page selection to toggle the shared loading flag and the second
 * page's autoplay. Back presses on page 1 return to page 0 instead of leaving.
 */
package app.shortvideo.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import app.events.EventNames
import app.ui.fragment.BaseFragment2
import com.zx.mj.zxrd.R
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus

/**
 * Two pages share one ShortVideoViewModel: page 0 is VideoFeedFragment, page 1 is ShortVideoFeedFragment.
 */
class ShortVideoTabFragment : BaseFragment2() {
    /**
     * Looked up from the current view on each access; null while no view exists.
     */
    private val viewPager: ViewPager? get() = view?.findViewById<ViewPager>(R.id.viewPager)
    /**
     * Scoped to this fragment, so both child pages receive the same instance.
     */
    private val viewModel by lazy {ViewModelProviders.of(this).get(ShortVideoViewModel::class.java)}
    private val firstFragment by lazy {
        VideoFeedFragment().apply {
            setViewModel(this@ShortVideoTabFragment.viewModel)
        }
    }
    private val secondFragment by lazy {
        ShortVideoFeedFragment().apply {
            setModel(viewModel)
        }
    }
    /**
     * List order sets the page indices that the page-switch observers and onPageSelected rely on.
     */
    private val fragments by lazy {
        ArrayList<Fragment>().apply {
            add(firstFragment)
            add(secondFragment)
        }
    }
    /**
     * Needs the view to exist, because viewPager and viewLifecycleOwner come from it;
     * onViewCreated calls it after the adapter is set.
     */
    private fun bindObservers(){

        ActionObserver<Boolean?>{
            // Reloads only on a true value while this fragment is visible, so a hidden instance
            // ignores the broadcast.
            if(it == true && isSupportVisible()){
                firstFragment.refreshAdapter()
                secondFragment.resetAndReload()
                viewModel?.refresh()
            }
        }.apply {
            EventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType).observe(viewLifecycleOwner, this)
        }

        ActionObserver<String?> {
            viewPager?.run {
                this.setCurrentItem(1, true)
            }
            // After switching to page 1, the id is forwarded on scrollDouyinPosition; a null id
            // only switches pages.
            it?.let {
                EventBus.get(EventNames.scrollDouyinPosition, String::class.java).post(it)
            }
        }.apply {
            EventBus.get(EventNames.showDouyinShortvideo, String::class.java).observe(viewLifecycleOwner, this)
        }

        ActionObserver<String?> {
            viewPager?.run {
                this.setCurrentItem(0, true)
            }
        }.apply {
            EventBus.get(EventNames.showKuaishouShortvideo, String::class.java).observe(viewLifecycleOwner, this)
        }

        viewPager?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if(position == 1){//抖音
                    // Selecting page 1 raises the loading flag and starts autoplay; any other page
                    // lowers the flag and dismisses the second page's dialog.
                    viewModel.loadingLiveData.value = true
                    secondFragment.startAutoPlay()
                }else{//快手
                    viewModel.loadingLiveData.value = false
                    secondFragment.dismissDialog()
                }
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager?.adapter = TabPagerAdapter(childFragmentManager, fragments)
        bindObservers()
        // ViewPager starts on page 0, so the flag begins lowered, matching what onPageSelected
        // sets for that page.
        viewModel.loadingLiveData.value = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_shortvideo, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // From page 0 the default back handling applies; otherwise it scrolls back to page 0 and
        // consumes the press.
        if(viewPager?.currentItem == 0){
            return super.onBackPressed()
        }else{
            viewPager?.setCurrentItem(0, true)
            return true
        }
    }
}
