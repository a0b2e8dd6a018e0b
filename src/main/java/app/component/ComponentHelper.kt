/*
 * Ties a view to its own ComponentRegistry and routes id-keyed values into it. The companion keeps
 * a global list of helpers, which getOrCreate reuses per view. It also keeps a pending map of
 * values sent to a helper id that is not yet listed. register delivers such a value when its
 * component id matches, and detach takes a helper off the list.
 */
package app.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ui.view.LifecycleOwnerLookup

class ComponentHelper(
    val provider: ViewProvider,
    private val registry: ComponentRegistry,
    flag: Boolean
) {

    /**
     * This must run before any register or update call, because the registry's lateinit helper is
     * read whenever it builds a ViewUpdater.
     */
    init {
        registry.attach(this)
    }

    private var data: Any? = null

    /**
     * The bound data is used directly when it is a LifecycleOwner; otherwise findOwner searches
     * through views.
     */
    val owner: LifecycleOwner?
        get() = (data as? LifecycleOwner) ?: findOwner()

    /**
     * Tries the owner found from the bound view first, then falls back to the provider's view,
     * which can also yield null.
     */
    private fun findOwner(): LifecycleOwner? {
        (data as? View)?.let {
            LifecycleOwnerLookup.getLifecycleOwnerFromView(it)?.let { owner ->
                return owner
            }
        }
        return provider.view.run {
            LifecycleOwnerLookup.getLifecycleOwnerFromView(this)
        }
    }


    val view: View
        get() {
            return provider.view
        }

    fun update(id: String, data: Any?) {
        registry.update(id, data)
    }

    fun register(id: String, item: Transformer) {
        registry.register(id, item = item)
        // A value sent before this helper had its id is delivered once its component is registered.
        if (pending[this.id]?.id == id) pending.remove(this.id)?.let { update(it.id, it.data) }
    }

    fun setId(id: String) {
        this.id = id
    }

    /**
     * Clearing data stops getOrCreate from matching this helper, while pending values stored under
     * its id stay in the map.
     */
    fun detach() {
        data = null
        helpers.remove(this)
    }

    /**
     * Defaults to the creation time in milliseconds, so helpers made in the same millisecond share
     * an id until setId, and findById then returns the earliest added.
     */
    private var id: String = "${System.currentTimeMillis()}"

    companion object HelperRegistry {

        val helpers: MutableList<ComponentHelper> by lazy {
            mutableListOf<ComponentHelper>()
        }

        private val pending: MutableMap<String, Data> by lazy {
            mutableMapOf<String, Data>()
        }


        @Synchronized
        fun getOrCreate(view: View): ComponentHelper {
            // Matches on the bound data, so two calls with the same view return the same helper
            // until that view detaches.
            return helpers.find { it.data == view } ?: run {
                val target = view
                val helper = ComponentHelper(
                    object : ViewProvider {
                        override val view: View
                            get() = target
                    },
                    ComponentRegistry(), true
                )
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                    }

                    // The listener is removed from the view, and re-attaching does not restore
                    // the helper.
                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        helper.detach()
                    }
                })
                helper.data = view
                helpers.add(helper)
                helper
            }
        }

        fun findById(id: String): ComponentHelper? = helpers.find { it.id == id }

        data class Data(val id: String, val data: Any?)

        fun sendValue(helperId: String, id: String, data: Any?) {
            val helper = findById(helperId)
            if (helper != null) {
                helper.update(id = id, data = data)
            } else {
                // Only the latest value per helper id is kept, so a second send before
                // registration overwrites the first.
                pending[helperId] = Data(id, data = data)
            }
        }

    }
}
