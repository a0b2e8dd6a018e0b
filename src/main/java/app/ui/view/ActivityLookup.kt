/*
 * Resolves the Activity behind a Context or View by unwrapping ContextWrapper base contexts until
 * one is an Activity.
 */
package app.ui.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper
import kotlin.jvm.JvmStatic

object ActivityLookup {
    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    @JvmStatic
    fun getActivityFromView(view: View?): Activity? = view?.context?.let(::getActivity)

    @JvmStatic
    fun getAppCompatActivity(context: Context?): AppCompatActivity? = getActivity(context) as? AppCompatActivity

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        // Recurses through base contexts and returns null once a context is neither an Activity
        // nor a wrapper, or a base context is null.
        return context as? Activity
            ?: (context as? TintContextWrapper)?.baseContext?.let(::findActivity)
            ?: (context as? ContextWrapper)?.baseContext?.let(::findActivity)
    }
}
