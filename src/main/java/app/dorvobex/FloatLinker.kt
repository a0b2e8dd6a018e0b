/*
 * Shows a floating image button at the bottom-end corner of an activity's content view, but only
 * while the bound PageListView is visible, has a recycler view, passes the filter and is an
 * instance of the set class. getInstance keeps one linker per activity while the global flag is
 * on. Construction then runs setup, which sizes and builds the container and button, adds them to
 * the content view and listens for global layouts. Each layout pass, and each bind of a new
 * category, calls refresh, which shows or hides the container. Every public instance method
 * returns at once while the flag is off.
 */
package app.dorvobex

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.resource.AppResource
import app.fragment.PageListView
import com.abase.global.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zx.common.utils.convertDpToPxFloat
import com.zx.mj.zxrd.R
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType
import java.util.WeakHashMap

class FloatLinker(
    private val activity: FragmentActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var newsCategory: NewsCategoryType? = null
    private var videoCategory: VideoCategoryType? = null

    private var fragmentClass: Class<*>? = null
    private var currentFragment: PageListView? = null
    /**
     * Holds the last category bound from either enum; binding an equal value again skips the
     * immediate refresh.
     */
    private var currentType: Any? = null
    private lateinit var content: ViewGroup
    private lateinit var parent: LinearLayout
    private lateinit var button: ImageView
    /**
     * Set by attachToContent; detach removes the container only when this is true.
     */
    private var attached: Boolean = false
    /**
     * These four defaults are in dp and are replaced by setup from dimension resources.
     */
    private var bottomMargin: Float = 80f
    private var rightMargin: Float = 26f
    private var buttonWidth: Float = 36f
    private var buttonHeight: Float = 36f
    private var onClickAction: () -> Unit = {}
    /**
     * The default filter accepts every fragment.
     */
    private var filter: (FloatLinker, PageListView) -> Boolean = { _, _ -> true }

    init {
        // Setup runs only if the global flag is already on when the linker is constructed.
        if (enabled) setup()
    }

    companion object {
        // One linker per activity; keys are held weakly
        private val instances by lazy { WeakHashMap<FragmentActivity, FloatLinker>() }
        private var enabled: Boolean = false
        private fun getInstanceMap() = instances

        /**
         * While the flag is off, each call builds a new linker that is not cached and whose setup
         * was skipped; while it is on, the linker is cached until the activity reaches ON_DESTROY.
         */
        fun getInstance(activity: FragmentActivity): FloatLinker {
            val instances = getInstanceMap()
            var instance = instances[activity]
            if (instance == null) {
                instance = FloatLinker(activity)
                if (enabled) {
                    instances[activity] = instance
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) getInstanceMap().remove(activity)
                    })
                }
            }
            return instance
        }

        /**
         * Turning the flag on only sets it; turning it off removes every cached linker's container
         * from its content view and empties the map.
         */
        fun setGlobalEnabled(v: Boolean) {
            enabled = v
            if (v) return
            getInstanceMap().entries.forEach {
                it.value.detach()
            }
            getInstanceMap().clear()
        }
    }

    fun attachToContent(): Unit {
        if (!enabled) return
        content.addView(parent)
        attached = true
    }

    fun <T : PageListView> setFragmentClass(clazz: Class<T>): Unit {
        if (!enabled) return
        this.fragmentClass = clazz
    }

    /**
     * Hides when the class or fragment is missing; a getRecyclerView exception counts as no
     * recycler view. Because && short-circuits, the filter runs only for a visible fragment with a
     * recycler view, and the class check runs last.
     */
    fun refresh() {
        if (!enabled) return
        val fragment = this.currentFragment
        val clazz = this.fragmentClass
        if (clazz === null || fragment === null) return hide()
        val recyclerView = runCatching {
            fragment.getRecyclerView()
        }.getOrNull()
        if (
            fragment.isSupportVisible() &&
            recyclerView !== null &&
            this.filter.invoke(this, fragment) &&
            clazz.isInstance(fragment)
        ) show() else hide()
    }

    /**
     * Loads AppResource.floatImageUrl through Glide when it is non-empty, otherwise the bundled
     * drawable; both keep the decoded resource in the disk cache.
     */
    fun createButton() {
        if (!enabled) return
        this.button = ImageView(activity)
        val bitmap = AppResource.floatImageUrl
        when {
            bitmap === null || bitmap.isEmpty() -> {
                GlideApp.with(activity)
                    .asDrawable()
                    .load(R.drawable.adfloat_gif)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(button)
            }
            else -> {
                GlideApp.with(activity)
                    .asDrawable()
                    .load(AppResource.floatImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(button)
            }
        }
        this.button.setOnClickListener {
            // The flag is checked again because it can be turned off after the button exists.
            if (!enabled) return@setOnClickListener
            onClickAction.invoke()
        }
        this.button.layoutParams = LinearLayout.LayoutParams(
            convertDpToPxFloat(this.buttonWidth),
            convertDpToPxFloat(this.buttonHeight)
        )
        // Adds 4 dp of bottom padding below the image inside its slot.
        this.button.setPadding(0, 0, 0, convertDpToPxFloat(4f))
    }

    /**
     * The container is a full-width, wrap-content row anchored bottom-end, so END gravity pushes
     * the button to the right margin.
     */
    fun createContainer() {
        if (!enabled) return
        this.parent = LinearLayout(activity)
        this.parent.orientation = LinearLayout.HORIZONTAL
        this.parent.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // These are FrameLayout params because the container is added directly to the content
        // view.
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = Gravity.BOTTOM or Gravity.END
            it.bottomMargin = convertDpToPxFloat(this.bottomMargin)
            it.rightMargin = convertDpToPxFloat(this.rightMargin)
            this.parent.layoutParams = it
        }
        createButton()
        this.parent.addView(this.button)
    }

    fun setup() {
        if (!enabled) return
        // The !! throws if the activity has no content view yet.
        this.content = activity.findViewById(android.R.id.content)!!
        val density = content.resources.displayMetrics.density
        // Dividing by density turns pixel dimensions back into dp, which convertDpToPxFloat later
        // scales back up; for example, 240 px at density 3 gives 80.
        this.bottomMargin = content.resources.getDimension(R.dimen.ad_float_linker_margin_bottom) / density
        this.rightMargin = content.resources.getDimension(R.dimen.ad_float_linker_margin_right) / density
        this.buttonWidth = content.resources.getDimension(R.dimen.ad_float_linker_width) / density
        this.buttonHeight = content.resources.getDimension(R.dimen.ad_float_linker_height) / density
        createContainer()
        // The attached check keeps the container from being added twice.
        if (!this.attached) attachToContent()
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Start hidden until a matching page is bound
        this.parent.post { parent.visibility = View.GONE }
    }

    private fun detach() {
        if (this.attached) {
            val activity: FragmentActivity = activity
            activity.findViewById<ViewGroup>(android.R.id.content)!!.removeView(parent)
        }
    }

    fun hide(): Unit {
        if (!enabled) return
        this.parent.visibility = View.GONE
    }

    /**
     * The fragment is always replaced, but refresh runs only when the category changed; otherwise
     * the next global layout refreshes it.
     */
    fun bindNewsCategory(type: NewsCategoryType, fragment: PageListView): Unit {
        if (!enabled) return
        val same = currentType == type
        currentType = type
        if (newsCategory != type) {
            newsCategory = type
        }
        currentFragment = fragment
        if (!same) {
            refresh()
        }
    }

    fun bindVideoCategory(type: VideoCategoryType, fragment: PageListView): Unit {
        if (!enabled) return
        val same = currentType == type
        currentType = type
        if (videoCategory != type) {
            videoCategory = type
        }
        currentFragment = fragment
        if (!same) {
            refresh()
        }
    }

    /**
     * Every layout pass of the content tree calls refresh, so visibility follows fragment changes
     * even without a bind.
     */
    override fun onGlobalLayout() {
        if (!enabled) return
        refresh()
    }

    fun setOnClickAction(action: () -> Unit) {
        if (!enabled) return
        this.onClickAction = action
    }

    fun setFilter(filter: (FloatLinker, PageListView) -> Boolean) {
        if (!enabled) return
        this.filter = filter
    }

    fun show(): Unit {
        if (!enabled) return
        this.parent.visibility = View.VISIBLE
    }
}
