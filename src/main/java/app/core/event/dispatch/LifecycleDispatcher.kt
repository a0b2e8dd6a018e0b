package app.core.event.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import app.core.event.EventCallback
import app.core.event.EventNames
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands an activity's or fragment's lifecycle calls, as events, to the callbacks that observe them.
 * A null Bundle is sent as an empty one.
 */
class LifecycleDispatcher private constructor() {
    private class Entry<T>(val event: EventNames<T>, val callback: EventCallback<T>)

    private val entries = CopyOnWriteArrayList<Entry<*>>()

    fun <T> observe(event: EventNames<T>, callback: EventCallback<T>) {
        entries.add(Entry(event, callback))
    }

    fun <T> removeObserver(callback: EventCallback<T>) {
        entries.removeAll { it.callback === callback }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> dispatch(event: EventNames<T>, value: T) {
        for (entry in entries) {
            if (entry.event === event) (entry as Entry<T>).callback.onEvent(value)
        }
    }

    private fun bundle(b: Bundle?) = b ?: Bundle()

    fun onCreate(b: Bundle?) = dispatch(EventNames.CREATE, bundle(b))
    fun onCreatePersistent(b: Bundle?, p: PersistableBundle?) = dispatch(EventNames.CREATE, bundle(b))
    fun onPostCreate(b: Bundle?) = dispatch(EventNames.POST_CREATE, bundle(b))
    fun onPostCreatePersistent(b: Bundle?, p: PersistableBundle?) = dispatch(EventNames.POST_CREATE, bundle(b))
    fun onStart() = dispatch(EventNames.START, Unit)
    fun onResume() = dispatch(EventNames.RESUME, Unit)
    fun onPause() = dispatch(EventNames.PAUSE, Unit)
    fun onStop() = dispatch(EventNames.STOP, Unit)
    fun onRestart() = dispatch(EventNames.RESTART, Unit)

    fun onDestroy() {
        dispatch(EventNames.DESTROY, Unit)
        // Only detach events are sent after destroy, so the other callbacks are let go.
        entries.removeAll { it.event !== EventNames.DETACH && it.event !== EventNames.DETACHED_FROM_WINDOW }
    }

    fun onSaveInstanceState(b: Bundle) = dispatch(EventNames.SAVE_INSTANCE_STATE, b)
    fun onSaveInstanceStatePersistent(b: Bundle, p: PersistableBundle?) = dispatch(EventNames.SAVE_INSTANCE_STATE, b)
    fun onRestoreInstanceState(b: Bundle?) = dispatch(EventNames.RESTORE_INSTANCE_STATE, bundle(b))
    fun onRestoreInstanceStatePersistent(b: Bundle?, p: PersistableBundle?) = dispatch(EventNames.RESTORE_INSTANCE_STATE, bundle(b))
    fun onNewIntent(intent: Intent) = dispatch(EventNames.NEW_INTENT, intent)
    fun onBackPressed() = dispatch(EventNames.BACK_PRESSED, Unit)
    fun onAttachedToWindow() = dispatch(EventNames.ATTACHED_TO_WINDOW, Unit)
    fun onDetachedFromWindow() = dispatch(EventNames.DETACHED_FROM_WINDOW, Unit)
    fun onConfigurationChanged(c: Configuration) = dispatch(EventNames.CONFIGURATION_CHANGED, c)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        dispatch(EventNames.ACTIVITY_RESULT, EventNames.ActivityResult(requestCode, resultCode, data))

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        dispatch(EventNames.REQUEST_PERMISSIONS_RESULT, EventNames.PermissionsResult(requestCode, permissions, grantResults))

    // fragments
    fun onAttach(activity: Activity) = dispatch(EventNames.ATTACH, activity)
    fun onAttach(context: Context) = dispatch(EventNames.ATTACH, context)
    fun onCreateView(b: Bundle?) = dispatch(EventNames.CREATE_VIEW, bundle(b))
    fun onViewCreated(view: View, b: Bundle?) = dispatch(EventNames.VIEW_CREATED, view)
    fun onActivityCreated(b: Bundle?) = dispatch(EventNames.ACTIVITY_CREATED, bundle(b))
    fun onViewStateRestored(b: Bundle?) = dispatch(EventNames.VIEW_STATE_RESTORED, bundle(b))
    fun onDestroyView() = dispatch(EventNames.DESTROY_VIEW, Unit)
    fun onDetach() = dispatch(EventNames.DETACH, Unit)

    companion object {
        @JvmStatic
        fun create() = LifecycleDispatcher()
    }
}
