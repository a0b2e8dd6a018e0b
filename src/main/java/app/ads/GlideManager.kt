/*
 * Routes Glide setup through IgnoreAspect. Each public entry point makes a JoinPoint from a static
 * part built in initJoinPoints, packs itself, its argument and that join point into a closure, and
 * passes it to IgnoreAspect.ignore, casting the result. Running the closure calls a JvmStatic
 * helper that does the work. The request-manager helpers get managers from GlideApp and apply
 * default options through applyDefaults, which is shared state guarded by a lock.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import com.abase.global.GlideApp
import com.abase.global.GlideRequests
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

object GlideManager {

    /**
     * Shares its name with Glide's options class and returns buildOptions' result by way of
     * GetOptionsClosure; the cast needs ignore to hand back a non-null RequestOptions.
     */
    @IgnoreException
    fun RequestOptions(): RequestOptions {
        val joinPoint = Factory.makeJP(optionsJoinPoint, this, this)
        val aspect = IgnoreAspect.aspectOf()
        val args = aspect.ignore(
            GetOptionsClosure(arrayOf(this, joinPoint)).linkClosureAndJoinPoint(69648)
        ) as RequestOptions
        return args
    }

    /**
     * Locks on this object. On the main thread every manager passed in gets defaults; off it, only
     * the first call applies them, and the shared flag then skips every later off-main call, even
     * for a different GlideRequests.
     */
    @Synchronized
    fun applyDefaults(requestManager: GlideRequests) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            requestManager.applyDefaultRequestOptions(buildOptions())
        } else {
            if (!defaultOptionsApplied) {
                defaultOptionsApplied = true
                requestManager.applyDefaultRequestOptions(buildOptions())
            }
        }
    }

    /**
     * Called when GetOptionsClosure runs; builds options on the instance packed into the closure.
     */
    @JvmStatic
    fun getRequestOptions(glideManager: GlideManager, joinPoint: JoinPoint): RequestOptions {
        return glideManager.buildOptions()
    }

    /**
     * Each call makes a new options object; PREFER_RGB_565 asks Glide for two bytes per pixel
     * instead of four where the image allows, and dontAnimate turns off the load transition.
     */
    fun buildOptions(): RequestOptions {
        // 全限定名, 避免调用同名的成员函数 RequestOptions()
        return com.bumptech.glide.request.RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .dontAnimate()
            .dontTransform()
    }

    /**
     * The three request-manager helpers share this body: the GlideRequests from GlideApp gets
     * defaults and is then returned as a RequestManager.
     */
    @JvmStatic
    fun requestManagerForView(glideManager: GlideManager, view: View, joinPoint: JoinPoint): RequestManager {
        val requests = GlideApp.with(view)
        glideManager.applyDefaults(requests)
        return requests
    }

    @JvmStatic
    fun requestManagerForContext(glideManager: GlideManager, context: Context, joinPoint: JoinPoint): RequestManager {
        val requests = GlideApp.with(context)
        glideManager.applyDefaults(requests)
        return requests
    }

    @JvmStatic
    fun requestManagerForActivity(glideManager: GlideManager, activity: Activity, joinPoint: JoinPoint): RequestManager {
        val requests = GlideApp.with(activity)
        glideManager.applyDefaults(requests)
        return requests
    }

    /**
     * Unlike the request-manager helpers, applies no default options and returns the Glide
     * instance for the context.
     */
    @JvmStatic
    fun glideOf(glideManager: GlideManager, context: Context, joinPoint: JoinPoint): Glide {
        return GlideApp.get(context)
    }

    /**
     * The closure state order (this, view, join point) must match the indexes WithViewClosure
     * reads; the other with overloads and get follow the same order with their own closures.
     */
    @IgnoreException
    fun with(view: View): RequestManager {
        val joinPoint = Factory.makeJP(withViewJoinPoint, this, this, view)
        val aspect = IgnoreAspect.aspectOf()
        val args = aspect.ignore(
            WithViewClosure(arrayOf(this, view, joinPoint)).linkClosureAndJoinPoint(69648)
        ) as RequestManager
        return args
    }

    @IgnoreException
    fun with(context: Context): RequestManager {
        val joinPoint = Factory.makeJP(withContextJoinPoint, this, this, context)
        val aspect = IgnoreAspect.aspectOf()
        val args = aspect.ignore(
            WithContextClosure(arrayOf(this, context, joinPoint)).linkClosureAndJoinPoint(69648)
        ) as RequestManager
        return args
    }

    @IgnoreException
    fun with(activity: Activity): RequestManager {
        val joinPoint = Factory.makeJP(withActivityJoinPoint, this, this, activity)
        val aspect = IgnoreAspect.aspectOf()
        val args = aspect.ignore(
            WithActivityClosure(arrayOf(this, activity, joinPoint)).linkClosureAndJoinPoint(69648)
        ) as RequestManager
        return args
    }

    @IgnoreException
    operator fun get(context: Context): Glide {
        val joinPoint = Factory.makeJP(getGlideJoinPoint, this, this, context)
        val aspect = IgnoreAspect.aspectOf()
        val args = aspect.ignore(
            GetGlideClosure(arrayOf(this, context, joinPoint)).linkClosureAndJoinPoint(69648)
        ) as Glide
        return args
    }

    /**
     * Read and written only inside the synchronized applyDefaults, and set only off the main
     * thread.
     */
    private var defaultOptionsApplied: Boolean = false

    /* ########## 以下为AspectJ编译器专用代码 ########## */
    private var optionsJoinPoint: JoinPoint.StaticPart? = null
    /**
     * These static parts are null until initJoinPoints runs; each entry point passes its own one
     * to Factory.makeJP.
     */
    private var withViewJoinPoint: JoinPoint.StaticPart? = null
    private var withContextJoinPoint: JoinPoint.StaticPart? = null
    private var withActivityJoinPoint: JoinPoint.StaticPart? = null
    private var getGlideJoinPoint: JoinPoint.StaticPart? = null

    /**
     * Kotlin runs property initializers and init blocks in text order, so this block must stay
     * below the join point fields; placed above them, their = null initializers would run
     * afterwards and erase the static parts.
     */
    init {
        initJoinPoints()
    }

    /**
     * Each makeSJP builds a method-execution static part whose signature is given as plain
     * strings, in the order modifiers, name, declaring type, parameter types, parameter names,
     * exceptions, return type; the aspect sees these strings, not GlideManager's class name.
     */
    private fun initJoinPoints() {
        val factory = Factory("MyGlide.kt", GlideManager::class.java)
        optionsJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "11",
                        "RequestOptions",
                        "com.zx.zhuanqian.manager.MyGlide",
                        "",
                        "",
                        "",
                        "com.bumptech.glide.request.RequestOptions"
                ),
                39
        )
        withViewJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "11",
                        "with",
                        "com.zx.zhuanqian.manager.MyGlide",
                        "android.view.View",
                        "view",
                        "",
                        "com.bumptech.glide.RequestManager"
                ),
                0
        )
        withContextJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "11",
                        "with",
                        "com.zx.zhuanqian.manager.MyGlide",
                        "android.content.Context",
                        "context",
                        "",
                        "com.bumptech.glide.RequestManager"
                ),
                0
        )
        withActivityJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "11",
                        "with",
                        "com.zx.zhuanqian.manager.MyGlide",
                        "android.app.Activity",
                        "activity",
                        "",
                        "com.bumptech.glide.RequestManager"
                ),
                0
        )
        getGlideJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "11",
                        "get",
                        "com.zx.zhuanqian.manager.MyGlide",
                        "android.content.Context",
                        "context",
                        "",
                        "com.bumptech.glide.Glide"
                ),
                0
        )
    }
}
