/*
 * Subclasses the AndroidX FileProvider without adding any behavior, so it acts exactly as
 * FileProvider under its own class name.
 */
package com.zx.common.business.ad.provider

import androidx.core.content.FileProvider

class TencentFileProvider : FileProvider()
