package com.abase.global

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

// Glide's annotation processor would generate GlideApp from an AppGlideModule, but here kotlinc
// compiles the Kotlin callers before javac could run any processor (and no kapt step runs), so
// this is the plain equivalent: the same entry points, handing on to Glide.

typealias GlideRequests = RequestManager

object GlideApp {
    @JvmStatic
    fun get(context: Context): Glide = Glide.get(context)

    @JvmStatic
    fun with(context: Context): GlideRequests = Glide.with(context)

    @JvmStatic
    fun with(activity: Activity): GlideRequests = Glide.with(activity)

    @JvmStatic
    fun with(activity: FragmentActivity): GlideRequests = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): GlideRequests = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): GlideRequests = Glide.with(view)
}
