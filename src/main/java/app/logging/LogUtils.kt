/*
 * Holds the logging package's helpers for null checks, empty checks, character equality and
 * turning a stack trace into text.
 */
package app.logging

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object LogUtils {
    fun <T> requireNonNull(o: T): T {
        if (o == null) {
            throw NullPointerException()
        }
        return o
    }

    fun isEmpty(data: CharSequence?): Boolean {
        return data == null || data.length == 0
    }

    fun stackTraceToString(t: Throwable?): String {
        var t = t ?: return ""

        var hasUnknownHostException = false
        var tt: Throwable? = t
        // Walks the whole cause chain. If any link is an UnknownHostException, the full trace is
        // dropped and an empty string is returned.
        while (tt != null) {
            if (tt is UnknownHostException) {
                hasUnknownHostException = true
                break
            }
            tt = tt.cause
        }

        if (hasUnknownHostException) return ""

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    fun equalsChars(s: CharSequence?, e: CharSequence?): Boolean {
        if (s === e) {
            return true
        }
        if (s == null || e == null) {
            return false
        }

        val l = s.length
        if ((l != e.length)) {
            return false
        }
        // Two Strings are compared with String equality. Other CharSequences are compared char by
        // char once their lengths match, so "ab" and a StringBuilder holding "ab" are equal.
        if (s is String && e is String) {
            return s == e
        }
        for (i in 0 until l) {
            if (s[i] != e[i]) {
                return false
            }
        }
        return true
    }

}
