/*
 * Shows a click-for-reward image dialog over the top activity. show() wraps its arguments and a
 * join point in a ClickRewardShowJoinPoint closure for IgnoreAspect.ignore, and the closure's run
 * calls doShow. doShow loads imgUrl with Glide into a target from createTarget, which sizes the
 * image view. The delete icon becomes visible only once the image is ready, and a failed load
 * cancels the dialog. Tapping the image opens ClickRewardActivity with the ad extras.
 */
package app.dialog

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import app.events.EventNames
import com.abase.global.GlideApp
import com.abase.view.weight.MyDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.wjabase.R
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.zhuanqian.ui.activity.ClickRewardActivity
import com.zx.zhuanqian.ui.activity.MainActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

object ClickRewardDialog {

    @JvmField
    var staticPart: JoinPoint.StaticPart? = null

    /**
     * Sets staticPart once, on first use of the object, before show() reads it.
     */
    init {
        preClinit()
    }

    // Builds the static join point that describes show()
    @JvmStatic
    fun preClinit() {
        val factory = Factory("ClickRewardDialog.kt", ClickRewardDialog::class.java)
        staticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "show", "com.zx.zhuanqian.ui.dialog.ClickRewardDialog",
                "java.lang.String:java.lang.String:java.lang.Long:java.lang.Long:boolean",
                "imgUrl:adUrl:adId:gold:callByShortVideo", "", "void"
            ),
            0
        )
    }

    @JvmStatic
    fun doShow(instance: ClickRewardDialog, imgUrl: String, adUrl: String?, adId: Long?, gold: Long?, callByShortVideo: Boolean, joinPoint: JoinPoint?) {
        // Throws if no activity is on the stack.
        val context = ActivityStackManager.getTopActivity()!!
        val dialog = MyDialog(context, R.style.transparent_dialog)
        val view = LayoutInflater.from(context).inflate(com.zx.mj.zxrd.R.layout.dialog_base, null)

        val imageTarget = GlideApp.with(view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv))
            .asDrawable()
            .load(imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(object : RequestListener<Drawable> {
                // Cancels the dialog, so a failed image load leaves nothing on screen; returning
                // false lets Glide still pass the failure to the target.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    dialog.cancel()
                    return false
                }

                // Returning false lets Glide pass the drawable on to the target's setResource.
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_del).visibility = View.VISIBLE
                    return false
                }

            })

        imageTarget.into(createTarget(view.findViewById(com.zx.zhuanqian.R.id.iv)))


        view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv).setOnClickListener {
            dialog.cancel()
            ActivityStackManager.startActivityWithExtras(
                ClickRewardActivity::class.java,
                "adUrl" to adUrl,
                "adId" to adId,
                "gold" to gold,
                "title" to "点击得金币",
                "callByShortVideo" to callByShortVideo
            )
             // Only when the dialog was opened from the short-video flow, the event bus also tells
             // the main page to switch to MainActivity.personalTab.
             if(callByShortVideo)
                 EventBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(MainActivity.personalTab)
        }
        // Outside touches don't close the dialog; the delete icon, a tap on the image or a failed
        // load cancel it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        view.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_del).setOnClickListener{
            dialog.cancel()
        }
        // The dialog shows at once while the image loads asynchronously; the delete icon is made
        // visible only in onResourceReady.
        dialog.show()
    }

    // Scales the image to 4/5 of the screen width, keeping its aspect ratio
    fun createTarget(view: ImageView): ImageViewTarget<Drawable> {
        return object : ImageViewTarget<Drawable>(view) {
            override fun setResource(resource: Drawable?) {
                // A null drawable leaves the view untouched.
                resource ?: return
                val width = resource.intrinsicWidth
                val height = resource.intrinsicHeight
                val screenWidth = ExtensionsUtils.getScreenWidth()
                val layoutParams = view.layoutParams
                // Example: a screen width of 1080 gives a width of 1080*4/5 = 864, and an 800x600
                // drawable then gets a height of 864*600/800 = 648, which keeps the aspect ratio.
                // Each step uses integer division.
                layoutParams.width = screenWidth * 4/5
                layoutParams.height = layoutParams.width * height / width
                view.layoutParams = layoutParams
                view.setImageDrawable(resource)
            }
        }
    }

    // Runs doShow through IgnoreAspect
    @IgnoreException
    fun show(imgUrl: String, adUrl: String?, adId: Long?, gold: Long?, callByShortVideo: Boolean = false) {
        val joinPoint = Factory.makeJP(staticPart, this, this, arrayOf<Any?>(imgUrl, adUrl, adId, gold, Conversions.booleanObject(callByShortVideo)))
        val aspect = IgnoreAspect.aspectOf()
        // Boolean is boxed with Conversions.booleanObject. The order 0 this, 1 imgUrl, 2 adUrl, 3
        // adId, 4 gold, 5 callByShortVideo, 6 joinPoint must match ClickRewardShowJoinPoint.run.
        val state = arrayOf<Any?>(this, imgUrl, adUrl, adId, gold, Conversions.booleanObject(callByShortVideo), joinPoint)
        aspect.ignore(ClickRewardShowJoinPoint(state).linkClosureAndJoinPoint(69648))
    }
}
