package app.common.prompt

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device-risk probe as a test sets it: [riskVersion] is the risk level times ten (0 = the stand-in's "no risk"). */
@Implements(ProbeApi::class)
class ShadowProbeApi {
    @Implementation
    fun queryVersion(context: Context, tag: String): Int = riskVersion

    companion object {
        var riskVersion = 0
    }
}
