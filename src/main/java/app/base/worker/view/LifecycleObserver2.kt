/*
 * Declares a class, generic over a View subtype, whose handler takes a lifecycle owner and a
 * lifecycle event.
 */
package app.base.worker.view

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class  LifecycleObserver2<T : View> {

    fun handleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        throw NullPointerException()
    }
}
