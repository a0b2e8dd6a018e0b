package com.zx.zhuanqian.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The reward float's gold text ("+N"); the reward controls animate it through LinkerAnimator. */
class ShineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
