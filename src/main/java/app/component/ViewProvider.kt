/*
 * Supplies the Android View that ViewUpdater reads its context and child views from.
 */
package app.component

import android.view.View

interface ViewProvider {
    val view: View
}
