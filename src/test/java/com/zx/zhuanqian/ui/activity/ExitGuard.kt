package com.zx.zhuanqian.ui.activity

import java.security.Permission

/** Runs [action] and returns the status the app asked to exit with (the JVM stays up), or null. */
@Suppress("DEPRECATION")
fun exitStatus(action: () -> Unit): Int? {
    var status: Int? = null
    val before = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(code: Int) {
            status = code
            throw SecurityException("exit $code")
        }
    })
    try {
        action()
    } catch (e: Exception) {
        if (status == null) throw e
    } finally {
        System.setSecurityManager(before)
    }
    return status
}
