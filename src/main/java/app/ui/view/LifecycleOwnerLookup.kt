/*
 * Finds a LifecycleOwner for a Context or View, trying the view tree's owner, then an enclosing
 * fragment, then an activity from the context.
 */
package app.ui.view

import android.app.Application
import android.app.Service
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Log
import kotlin.jvm.JvmStatic

object LifecycleOwnerLookup {
    @JvmStatic
    fun getLifecycleOwner(context: Context?): LifecycleOwner? =
        if (context is Application || context is Service) {
            ActivityStackManager.getTopActivity() as? AppCompatActivity
        } else {
            context?.let { ActivityStackManager.getAppCompatActivityContext(it) }
        }

    @JvmStatic
    fun getLifecycleOwnerFromView(view: View?): LifecycleOwner? {
        if (view == null)
            return null
        val owner = view.findViewTreeLifecycleOwner()
        if (owner == null)
            Log.logd("findViewTreeLifecycleOwner = null")
        else
            Log.logd("findViewTreeLifecycleOwner != null")
        return owner ?: findFragmentOwner(view)
    }

    fun findFragmentOwner(view: View?): LifecycleOwner? =
        view?.let { runCatching { it.findFragment<Fragment>() }.getOrNull() ?: getLifecycleOwner(it.context) }
}
