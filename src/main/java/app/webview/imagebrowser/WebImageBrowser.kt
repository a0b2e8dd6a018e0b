/*
 * Connects the images in a WebView to an in-app photo viewer that can also save them. attach
 * registers two JavaScript bridges. The page HTML requested by requestPageSource comes back
 * through JsSourceListener and fills imageUrls, and injectImageClickHandler makes each img element
 * report its src to JsImageListener. A click goes either to imageClickCallback or, through
 * openBrowser, to PhotoViewer. Tapping an image in the viewer offers a bottom sheet, and saving
 * from it checks storage permission, downloads through Glide and registers the file with the media
 * scanner. openBrowser and both download steps run their bodies inside closures handed to
 * IgnoreAspect's advice, and their join point static parts are built in the companion init.
 */
package app.webview.imagebrowser

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.action.photoviewer.PhotoViewer
import app.action.photoviewer.listener.ImageClickListener
import app.webview.imagebrowser.PageChangeListener
import app.action.photoviewer.config.PhotoViewerConfig
import app.ads.GlideManager as MyGlide
import app.download.ToastUtils
import app.jsbridge.WebViewSettings
import com.abase.global.GlideApp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.permissions.RxPermissions
import com.qq.e.comm.util.Md5Util
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.createCallback
import com.zx.common.utils.doOnCallback
import com.zx.common.utils.iOToMain
import com.zx.mj.zxrd.R
import io.reactivex.Observable
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory
import java.io.File
import java.util.regex.Pattern

/**
 * Receives the clicked image URL and the list of page image URLs collected so far.
 */
private typealias ImageClickCallback = (image: String, images: ArrayList<String>) -> Unit

class WebImageBrowser {
    /**
     * Objects added with addJavascriptInterface become visible to page scripts only after the next
     * page load, so call this before the page itself is loaded.
     */
    fun attach(webView: WebView) {
        prepareWebView(webView)
    }

    /** 为true时,注册js接口前先用 WebViewSettings 配置webView */
    var jsInjectionEnabled = true

    /** 回调单击图片的点击事件传入图片的链接和该网页的所有图片链接列表,当该属性设置为null时,使用默认实现，
     * 以app来显示图片，该接口可以不使用app内置的，通过回调链接url自己实现；
     */
    var imageClickCallback: ImageClickCallback? = null

    /**
     * This single mutable list is cleared and refilled by collectUrls and passed by reference to
     * every click, so any changes showImageViewer makes to it remain here.
     */
    val imageUrls = arrayListOf<String>()

    @SuppressLint("AddJavascriptInterface")
    fun addJsInterfaces(view: WebView) {
        // The names given here are the window properties that the injected scripts call:
        // imageListener from injectImageClickHandler and local_obj from requestPageSource.
        val context = view.context
        view.addJavascriptInterface(JsImageListener(context), "imageListener")
        view.addJavascriptInterface(JsSourceListener(), "local_obj")
    }

    fun collectUrls(imgUrls: List<String>): List<String> {
        imageUrls.clear()
        imgUrls.forEach {item->
            val pm = Pattern.compile(urlPattern)
            val matcher = pm.matcher(item)
            while (matcher.find()) {
                val url = matcher.group()
                imageUrls.add(url.substring(0, url.length - matcher.group(3).length))
            }
        }
        return imageUrls
    }

    /**
     * Collects each whole img tag and hands the list to collectUrls, which fills imageUrls. The
     * list returned here holds the full tag strings, not the bare URLs.
     */
    fun extractImageUrls(html: String): List<String> {
        val pm = Pattern.compile(imageTagRegex)
        val matcher = pm.matcher(html)
        val imgUrls = arrayListOf<String>()
        while (matcher.find()) {
            matcher.group().let {
                imgUrls.add(it)
            }
        }
        collectUrls(imgUrls)
        return imgUrls
    }

    /**
     * WebViewSettings.apply runs first and only when jsInjectionEnabled is true, while the two
     * interfaces are registered in either case.
     */
    fun prepareWebView(view: WebView) {
        if (jsInjectionEnabled) {
            WebViewSettings.apply(view)
        }
        addJsInterfaces(view)

    }

    /**
     * A javascript: URL runs inside the page that is currently loaded, so this belongs after that
     * page has loaded and after attach. It sends the html element's innerHTML, wrapped in head
     * tags, to JsSourceListener.showSource.
     */
    fun requestPageSource(view: WebView) {
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
    }


    /**
     * Sets onclick only on the img elements that exist when this runs, so images added later get
     * no handler until it runs again. Each click passes the element's resolved src to
     * JsImageListener.onImageClick.
     */
    fun injectImageClickHandler(webView: WebView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {          window.imageListener.onImageClick(this.src);      }  }" +
                "})()");
    }


    companion object {
        private const val urlPattern = "(https?|data):\"?(.*?)(\"|>|\\s+)"
        private const val imageTagRegex = "<img.*src=(.*?)[^>]*?>"

        /**
         * Builds a join point for this call and wraps the arguments in an OpenBrowserCall closure
         * for IgnoreAspect's ignore advice, so the viewer opens only if that advice runs the
         * closure. The order of the array must match the indexes that OpenBrowserCall reads.
         */
        @IgnoreException
        fun openBrowser(context: Context, image: String, images: ArrayList<String>) {
            val joinPoint = Factory.makeJP(openBrowserJoinPoint, this, this, arrayOf<Any?>(context, image, images))
            IgnoreAspect.aspectOf().ignore(OpenBrowserCall(arrayOf<Any?>(this, context, image, images, joinPoint))
                .linkClosureAndJoinPoint(69648))
        }
        private var openBrowserJoinPoint: JoinPoint.StaticPart? = null

        /**
         * Makes sure the clicked image is in the list before the viewer opens. An empty list gets
         * it added, a one-item list has that item replaced, and a longer list gets it appended
         * only if it is missing. For images [a] and a click on b, the list becomes [b] and the
         * viewer opens at 0. The list is changed in place, so when it is imageUrls the change
         * stays.
         */
        internal fun showImageViewer(context: Context, image: String, images: ArrayList<String>, joinPoint: JoinPoint) {
            if (images.size <= 0) {
                images.add(image)
            } else if (images.size == 1) {
                images[0] = image
            } else if (!images.contains(image)) {
                images.add(image)
            }
            PhotoViewer.create(context)
                .apply {
                    // The clicked image is always in the list at this point.
                    setCurrentPosition(images.indexOf(image))
                    setImageLoader { context, url, imageView ->
                        GlideApp.with(context)
                            .load(url)
                            .into(imageView)
                    }
                    setImageList(images)
                    setIndicatorType(PhotoViewerConfig.Indicator.INDICATOR_NUMBER)
                    // A tap on the image being shown offers the save sheet for that page's URL.
                    setImageClickListener(object : ImageClickListener {
                        override fun onImageClick(activity: FragmentActivity, view: ImageView, position: Int, url: Any) {
                            showDownloadDialog(activity, view, position, url.toString())
                        }
                    })
                    // Switching pages cancels any toast still on screen, such as a download
                    // result.
                    setPageChangeListener(object : PageChangeListener {
                        override fun onPageSelected(position: Int) {
                            ToastUtils.cancelToast()
                        }
                    })
                    setTransformType(PhotoViewerConfig.Transform.TRANSFORM_DEPTH_PAGE)
                    setOrientation(PhotoViewerConfig.Orientation.SCREEN_ORIENTATION_PORTRAIT)
                    setDismissListener( null)
                }
        }

        /**
         * Any exception thrown while building or showing the sheet is caught and discarded, and
         * then the tap has no visible effect. After show, the standard bottom sheet container gets
         * a transparent background.
         */
        private fun showDownloadDialog(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
            try {
                val dialog = createDownloadDialog(activity, view, position, url)
                dialog.show()
                dialog.window?.run {
                    findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * The store button starts downloadImage and closes the sheet straight away, so the
         * download goes on after the sheet is gone; cancel only closes it.
         */
        private fun createDownloadDialog(activity: FragmentActivity, view: ImageView, position: Int, url: String) = BottomSheetDialog(activity).apply {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_picture_download_dialog, null, false).apply {
                findViewById<TextView>(com.zx.zhuanqian.R.id.btnStore).setOnClickListener {
                    downloadImage(activity, view, position, url)
                    dismiss()
                }
                findViewById<AppCompatButton>(com.zx.zhuanqian.R.id.btnCancel).setOnClickListener {
                    dismiss()
                }
            }
            setContentView(contentView)
        }

        /**
         * If write permission is already granted, this goes straight to downloadImageInternal.
         * Otherwise it asks for the permission and, when it is granted, calls itself again so the
         * check passes. If the permission is denied, a toast asks the user to allow external
         * storage access.
         */
        private fun downloadImage(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
            if (hasStoragePermission(activity)) {
                downloadImageInternal(activity, view, position, url)
            } else {
                requestStoragePermission(activity, activity.createCallback() { granted ->
                    if (granted) {
                        downloadImage(activity, view, position, url)
                    } else {
                        ToastUtils.showToast("请打开外存储权限，以下载图片")
                    }
                })
            }
        }

        /**
         * RxPermissions delivers the grant result as a Boolean, and ConsumerAdapter turns the
         * Kotlin callback into the Consumer that subscribe expects.
         */
        private fun requestStoragePermission(activity: FragmentActivity, function: ((Boolean) -> Unit)?) {
            RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(function?.let { ConsumerAdapter<Boolean>(it) })
        }

        private fun hasStoragePermission(activity: FragmentActivity) = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        /**
         * Follows the same closure route as openBrowser. The position is boxed with
         * Conversions.intObject here and unboxed in DownloadImageCall, and downloadImageAsync runs
         * only through that closure.
         */
        @IgnoreException
        private fun downloadImageInternal(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
            val joinPoint = Factory.makeJP(downloadImageJoinPoint, this, this, arrayOf<Any?>(activity, view, Conversions.intObject(position), url))
            IgnoreAspect.aspectOf().ignore(DownloadImageCall(arrayOf<Any?>(this, activity, view, Conversions.intObject(position), url, joinPoint))
                .linkClosureAndJoinPoint(69648))
        }
        private var downloadImageJoinPoint: JoinPoint.StaticPart? = null

        /**
         * The whole save runs inside map, so it happens on subscription on the scheduler that
         * iOToMain sets, and doOnCallback shows the saved path. The download blocks on Glide's
         * future, which Glide refuses to do on the main thread.
         */
        internal fun downloadImageAsync(activity: FragmentActivity, view: ImageView, position: Int, url: String, joinPoint: JoinPoint) {
            Observable.just(url)
                .map{
                    // The file name is the MD5 of the full URL, so the same URL always maps to the
                    // same file.
                    val fileName = Md5Util.encode(url)
                    val index = url.lastIndexOf(".")
                    val extra = if (index < 0 || url.indexOf('/', index) >= 0 || url.indexOf('\\', index) >= 0) ".jpg" else url.substring(index)
                    val packageName = activity.packageManager.getApplicationLabel(activity.applicationInfo)
                    // The file goes under the external storage root, then a folder named after the
                    // app label, then picture.
                    val file = File(Environment.getExternalStorageDirectory(), "${File.separator}$packageName${File.separator}picture${File.separator}$fileName$extra")
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    // An old copy is deleted first because File.copyTo without overwrite throws
                    // when the target already exists.
                    if (file.exists()) {
                        file.delete()
                    }
                    val dest = downloadFile(activity, url, file)
                    // Registering the file with the media scanner lets gallery apps list it.
                    scanMediaFile(activity, dest)
                    dest
                }
                .iOToMain()
                .doOnCallback {
                    ToastUtils.showToast("图片已下载到${it.path}")
                }
        }

        /**
         * Sends downloadToFile through IgnoreAspect like the other routed calls and casts the
         * closure's result back to File.
         */
        @IgnoreException
        private fun downloadFile(activity: FragmentActivity, url: String, file: File): File {
            val joinPoint = Factory.makeJP(downloadFileJoinPoint, this, this, arrayOf<Any?>(activity, url, file))
            return IgnoreAspect.aspectOf().ignore(DownloadFileCall(arrayOf<Any?>(this, activity, url, file, joinPoint))
                .linkClosureAndJoinPoint(69648)) as File
        }
        private var downloadFileJoinPoint: JoinPoint.StaticPart? = null
        /**
         * Glide downloads the URL into its own cache, and get() blocks until that cached File is
         * ready. The cached file is then copied to the target, and the copy is returned.
         */
        internal fun downloadToFile(activity: FragmentActivity, url: String, file: File, joinPoint: JoinPoint): File {
            val src = MyGlide.with(activity)
                .download(url)
                .submit()
                .get() as File
            return src.copyTo(file)
        }

        /**
         * With no MIME types given, the scanner works out the type from the extension, and with no
         * callback the result is not observed.
         */
        private fun scanMediaFile(activity: FragmentActivity, file: File) {
            MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, null)
        }
        /**
         * Builds the static join point parts for the three routed methods. Property initializers
         * and init blocks run in text order, so this block must stay after the three StaticPart
         * declarations, or their null initializers would overwrite these values.
         */
        init {
            val fac = Factory("WebImageBrowser.kt", Companion::class.java)
            run {
                val sig = fac.makeMethodSig("11", "openBrowser",
                    "com.zx.zhuanqian.ui.utils.webviewImage.WebImageBrowser\$Companion",
                    "android.content.Context:java.lang.String:java.util.ArrayList", "context:image:images", "", "void");
                openBrowserJoinPoint = fac.makeSJP("method-execution", sig, 0)
            }
            run {
                val sig = fac.makeMethodSig("12", "downloadImageInternal",
                    "com.zx.zhuanqian.ui.utils.webviewImage.WebImageBrowser\$Companion",
                    "androidx.fragment.app.FragmentActivity:android.widget.ImageView:int:java.lang.String", "activity:view:position:url", "", "void")
                downloadImageJoinPoint = fac.makeSJP("method-execution", sig, 218)
            }
            run {
                val sig = fac.makeMethodSig("12", "downloadFile",
                    "com.zx.zhuanqian.ui.utils.webviewImage.WebImageBrowser\$Companion",
                    "androidx.fragment.app.FragmentActivity:java.lang.String:java.io.File", "activity:url:file", "", "java.io.File");
                downloadFileJoinPoint = fac.makeSJP("method-execution", sig, 232)
            }
        }

    }

     /**
      * The page script calls this on the WebView's JavaScript thread, not the main thread. A set
      * imageClickCallback takes the click on its own; otherwise openBrowser shows the built-in
      * viewer. Both receive imageUrls itself, which holds URLs only once requestPageSource has
      * delivered the page source.
      */
     inner class JsImageListener(val context: Context) {
        /** 点击大图 */
        @JavascriptInterface
        fun onImageClick(url: String) {
            imageClickCallback?.let {
                it(url, imageUrls)
                return
            }
            openBrowser(context, url, imageUrls)
        }

    }

    /**
     * Receives the HTML sent by requestPageSource and refreshes imageUrls from it; the tag list
     * that extractImageUrls returns is ignored here.
     */
    inner class JsSourceListener{
        /** 得到页面源码 */
        @JavascriptInterface
        fun showSource(html: String) {
            extractImageUrls(html)
        }
    }
}
