package app.core.event

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

/**
 * A lifecycle event of an activity or fragment, with the type of the value it carries.
 * LifecycleDispatcher sends each of these to the callbacks observing it.
 */
class EventNames<T> private constructor(val name: String) {
    override fun toString() = name

    /** The three values of onActivityResult. */
    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

    /** The values of onRequestPermissionsResult. */
    class PermissionsResult(val requestCode: Int, val permissions: Array<String>, val grantResults: IntArray)

    companion object {
        @JvmField val CREATE = EventNames<Bundle>("create")
        @JvmField val POST_CREATE = EventNames<Bundle>("post_create")
        @JvmField val START = EventNames<Unit>("start")
        @JvmField val RESUME = EventNames<Unit>("resume")
        @JvmField val PAUSE = EventNames<Unit>("pause")
        @JvmField val STOP = EventNames<Unit>("stop")
        @JvmField val RESTART = EventNames<Unit>("restart")
        @JvmField val DESTROY = EventNames<Unit>("destroy")
        @JvmField val SAVE_INSTANCE_STATE = EventNames<Bundle>("save_instance_state")
        @JvmField val RESTORE_INSTANCE_STATE = EventNames<Bundle>("restore_instance_state")
        @JvmField val NEW_INTENT = EventNames<Intent>("new_intent")
        @JvmField val BACK_PRESSED = EventNames<Unit>("back_pressed")
        @JvmField val ATTACHED_TO_WINDOW = EventNames<Unit>("attached_to_window")
        @JvmField val DETACHED_FROM_WINDOW = EventNames<Unit>("detached_from_window")
        @JvmField val CONFIGURATION_CHANGED = EventNames<Configuration>("configuration_changed")
        @JvmField val ACTIVITY_RESULT = EventNames<ActivityResult>("activity_result")
        @JvmField val REQUEST_PERMISSIONS_RESULT = EventNames<PermissionsResult>("request_permissions_result")
        // fragments only
        @JvmField val ATTACH = EventNames<Context>("attach")
        @JvmField val CREATE_VIEW = EventNames<Bundle>("create_view")
        @JvmField val VIEW_CREATED = EventNames<View>("view_created")
        @JvmField val ACTIVITY_CREATED = EventNames<Bundle>("activity_created")
        @JvmField val VIEW_STATE_RESTORED = EventNames<Bundle>("view_state_restored")
        @JvmField val DESTROY_VIEW = EventNames<Unit>("destroy_view")
        @JvmField val DETACH = EventNames<Unit>("detach")
    }
}
