/*
 * Re-exports the base web view under this package, passing all three constructor arguments
 * straight through.
 */
package com.zx.common.widget

import android.content.Context
import android.util.AttributeSet

open class CommonWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.zx.common.web.CommonWebView(context, attrs, defStyleAttr)
