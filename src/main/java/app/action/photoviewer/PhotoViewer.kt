/*
 * Setters fill in a viewer made by create, and show stores it in the companion's showing field
 * before it starts PhotoViewerActivity, which reads the loader, listeners and images from that
 * field because they cannot travel in an intent. The activity builds a ViewPager whose pages are
 * ImageViews filled by the loader, gives it a depth transform and keeps the "n/m" text in step
 * with the selected page. When the page finishes, the dismiss listener runs and the field is
 * cleared. A second show overwrites the field, so only the latest viewer is reachable.
 */
package app.action.photoviewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.action.photoviewer.config.PhotoViewerConfig
import app.action.photoviewer.listener.ImageClickListener
import app.webview.imagebrowser.PageChangeListener
import com.zx.zhuanqian.R

/**
 * A full-screen image viewer: the images of a list, one a page, swiped through, with the page
 * number. Set it up with the setters, then [show] it.
 */
class PhotoViewer private constructor(private val context: Context) {

    /** Loads the image at [url] into [imageView]. */
    fun interface ImageLoader {
        fun load(context: Context, url: String, imageView: ImageView)
    }

    /**
     * Not checked when set; onCreate falls back to 0 when it lies outside the image list.
     */
    private var currentPosition = 0
    private var imageLoader: ImageLoader? = null
    private var images: List<String> = emptyList()
    private var indicator = PhotoViewerConfig.Indicator.INDICATOR_NUMBER
    private var imageClickListener: ImageClickListener? = null
    private var pageChangeListener: PageChangeListener? = null
    private var transform = PhotoViewerConfig.Transform.TRANSFORM_DEPTH_PAGE
    private var orientation = PhotoViewerConfig.Orientation.SCREEN_ORIENTATION_PORTRAIT
    private var dismissListener: (() -> Unit)? = null

    fun setCurrentPosition(position: Int) { currentPosition = position }
    fun setImageLoader(loader: ImageLoader) { imageLoader = loader }
    fun setImageList(list: List<String>) { images = list }
    fun setIndicatorType(type: PhotoViewerConfig.Indicator) { indicator = type }
    fun setImageClickListener(listener: ImageClickListener?) { imageClickListener = listener }
    fun setPageChangeListener(listener: PageChangeListener?) { pageChangeListener = listener }
    fun setTransformType(type: PhotoViewerConfig.Transform) { transform = type }
    fun setOrientation(value: PhotoViewerConfig.Orientation) { orientation = value }
    fun setDismissListener(listener: (() -> Unit)?) { dismissListener = listener }

    /** Opens the viewer on the current image (the first one when the position is out of range). */
    fun show() {
        // An empty list opens nothing and leaves showing as it was, so the activity never builds a
        // pager with zero pages.
        if (images.isEmpty()) return
        showing = this
        context.startActivity(Intent(context, PhotoViewerActivity::class.java).apply {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    companion object {
        /** The viewer the page on screen shows; its listeners cannot travel in an intent. */
        internal var showing: PhotoViewer? = null

        fun create(context: Context) = PhotoViewer(context)
    }

    /** The viewer's page. */
    class PhotoViewerActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // When the field is null, as after the process restarts and the page is restored,
            // there is nothing to show and the page closes at once.
            val viewer = showing ?: return finish()
            requestedOrientation = viewer.orientation.value
            setContentView(R.layout.activity_photo_viewer)
            val pager = findViewById<ViewPager>(R.id.photo_pager)
            val number = findViewById<TextView>(R.id.photo_indicator)
            val count = viewer.images.size
            pager.adapter = object : PagerAdapter() {
                override fun getCount() = count
                // Each page's key object is its ImageView itself, so identity is the match.
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val image = ImageView(container.context)
                    // Without a loader the page stays blank but can still be tapped.
                    viewer.imageLoader?.load(container.context, viewer.images[position], image)
                    image.setOnClickListener {
                        viewer.imageClickListener?.onImageClick(this@PhotoViewerActivity, image, position, viewer.images[position])
                    }
                    container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    return image
                }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
            pager.setPageTransformer(true) { page, offset ->
                // Depth: the page leaving to the left stays put, shrinks and fades; the others slide.
                if (offset in 0f..1f) {
                    // At offset 0.5: alpha 0.5, scale 0.875, translationX minus half the width,
                    // which cancels the pager's own scroll so the page stays in place.
                    page.alpha = 1 - offset
                    page.translationX = page.width * -offset
                    val scale = 0.75f + 0.25f * (1 - offset)
                    page.scaleX = scale
                    page.scaleY = scale
                } else {
                    // Resets what a page kept from the 0..1 range once it leaves it; otherwise a
                    // page that had faded could come back dim or small.
                    page.alpha = 1f
                    page.translationX = 0f
                    page.scaleX = 1f
                    page.scaleY = 1f
                }
            }
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // One-based: position 0 of 5 images shows "1/5".
                    number.text = "${position + 1}/$count"
                    viewer.pageChangeListener?.onPageSelected(position)
                }
            })
            // A position of 7 with 5 images, or of -1, starts at 0.
            val start = if (viewer.currentPosition in 0 until count) viewer.currentPosition else 0
            pager.currentItem = start
            // Setting item 0 on a new pager fires no onPageSelected, so the text is set here;
            // pageChangeListener is not told of the start page.
            number.text = "${start + 1}/$count"
        }

        override fun onDestroy() {
            super.onDestroy()
            // A destroy for a configuration change leaves isFinishing false, so the viewer stays
            // stored for the recreated page.
            if (isFinishing) {
                showing?.dismissListener?.invoke()
                showing = null
            }
        }
    }
}
