/*
 * Routes update requests onto the main thread and hands each one to the Transformer that sent it.
 * post wraps the id, data and transformer in a Wrapper, makes sure a single LiveData observer is
 * registered, and posts the wrapper. The observer then calls apply, which runs the item's onUpdate
 * with the helper, the registry, this updater and the registry's list. Failures are logged instead
 * of thrown. findView caches each found view by its id.
 */
package app.component

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zx.common.utils.Mock

/**
 *  描述：用于更新界面
 */
class ViewUpdater(
    val view: ViewProvider,
    val helper: ComponentHelper,
    val adapter: ComponentRegistry
) {
    val viewCache by lazy { LinkedHashMap<Int, View>() }
    var lifecycleOwner: LifecycleOwner? = null
    private var observing = false
    /**
     * LiveData observers must be registered on the main thread, which is why post only calls this
     * there or through a main-looper Handler.
     */
    private fun observe3() {
        if (observing) return
        liveData.let {
            lifecycleOwner?.let { owner ->
                it.observe(owner) { next ->
                    next?.let { dispatch(next) }
                }
            } ?: kotlin.run {
                // Without a lifecycle owner the observer stays registered no matter what lifecycle
                // state anything is in.
                it.observeForever { next ->
                    next?.let { dispatch(next) }
                }
            }
        }
        observing = true
    }

    private fun dispatch(wrapper: Wrapper) = apply(wrapper)

    private val liveData: MutableLiveData<Wrapper> by lazy { MutableLiveData<Wrapper>() }

    private val extras by lazy { LinkedHashMap<Any, Any>() }

    fun apply(wrapper: Wrapper) {
        try {
            wrapper.item.onUpdate(
                helper,
                adapter,
                this,
                wrapper.data,
                wrapper.id,
                adapter.list()
            )
        } catch (t: Throwable) {
            Mock.mock(t)
            t.printStackTrace()
        }
    }


    val context: Context
        get() {
            return view.view.context
        }

    val view2: View
        get() {
            return view.view
        }


    fun <T : View> findView(vid: Int): T? {
        var cView = viewCache[vid]
        if (cView == null) {
            val fv = view2.findViewById<View>(vid)
            fv?.let {
                cView = fv
                // only views that were found are cached
                viewCache[vid] = fv
            }
        }
        // A view of another type gives null here rather than a ClassCastException.
        return cView as? T
    }

    fun post(id: String, data: Any?, item: Transformer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe3()
        } else {
            Handler(Looper.getMainLooper()).post { observe3() }
        }
        // postValue keeps only the latest pending value, so several posts made before the main
        // thread runs deliver only the last Wrapper.
        this.liveData.postValue(Wrapper(id, data, item))
    }

    data class Wrapper(val id: String, val data: Any?, val item: Transformer)

}
