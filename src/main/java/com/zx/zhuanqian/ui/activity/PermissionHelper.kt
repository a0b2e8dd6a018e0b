/*
 * Requests runtime permissions for an activity and reports each answer to a PermissionListener.
 * subscribe skips the system dialog when all are granted. Otherwise it adds a headless
 * RequestFragment for just the missing permissions, which asks in onStart and hands the answers
 * back through onAnswer to deliver.
 */
package com.zx.zhuanqian.ui.activity

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import core.shared.common.permission.PermissionListener
import core.shared.common.permission.PermissionResult

/**
 * Runtime permissions for an activity: asks through a small fragment of its own and hands each
 * answer to a [PermissionListener], the last one marked finished.
 */
class PermissionHelper private constructor(private val activity: FragmentActivity) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun request(vararg permissions: String): Request = Request(permissions.toList())

    inner class Request(private val permissions: List<String>) {
        fun subscribe(listener: PermissionListener) {
            // Only missing permissions are asked, so in this case the listener hears only about
            // those, not the ones already granted.
            val missing = permissions.filterNot { isGranted(it) }
            if (missing.isEmpty()) {
                deliver(listener, permissions.map { it to true })
                return
            }
            val fragment = RequestFragment()
            fragment.onAnswer = { answers -> deliver(listener, answers) }
            fragment.permissions = missing.toTypedArray()
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }

    private fun deliver(listener: PermissionListener, answers: List<Pair<String, Boolean>>) {
        answers.forEachIndexed { index, (name, granted) ->
            val rationale = !granted && activity.shouldShowRequestPermissionRationale(name)
            // Rationale is looked up only for denials. Returning false from onResult stops the
            // rest; e.g. with three answers only the third is marked last.
            if (!listener.onResult(PermissionResult(name, granted, rationale, index == answers.size - 1))) return
        }
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onAnswer: ((List<Pair<String, Boolean>>) -> Unit)? = null

        override fun onStart() {
            super.onStart()
            if (permissions.isNotEmpty()) requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, names: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // Emptied so a later onStart does not ask again; the fragment then removes itself
            // before reporting.
            permissions = emptyArray()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // A missing grant result counts as denied. A cancelled request comes back with empty
            // arrays, so the listener is not called at all.
            onAnswer?.invoke(names.mapIndexed { i, name -> name to (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) })
        }
    }

    companion object {
        private const val TAG = "permission_helper"
        private const val REQUEST_CODE = 4711

        fun with(activity: FragmentActivity) = PermissionHelper(activity)
    }
}
