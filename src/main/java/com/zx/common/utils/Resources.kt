package com.zx.common.utils

import android.graphics.drawable.Drawable
import f.x.a.resource.ResourceProvider

// Colours and drawables come from ResourceProvider, which can take them from a skin.

fun getColor(id: Int): Int = ResourceProvider.getColor(id)

fun getDrawable(id: Int): Drawable? = ResourceProvider.getDrawable(id)

@get:JvmName("colorOf")
val Int.color: Int get() = ResourceProvider.getColor(this)
