/*
 * Renders an AppTaskRow as a list entry with icon, name, size, description and one button whose
 * label and click action depend on whether the row's package is installed. render checks the data
 * type and hands off to bindAppTask, which fills the views and attaches an AppTaskClickListener
 * built from the same holder's button and progress bar. On click, an installed package is opened;
 * otherwise the button is swapped for the progress bar, the APK is downloaded with progress shown,
 * and installation is posted once the download completes.
 */
package app.news.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import app.coroutine.AppLauncher
import app.download.ApkDownloader
import app.download.MixUtils
import app.download.ToastUtils
import app.factory.Item
import app.factory.BaseItemAdapter.ItemViewHolder
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.view.DownloadProgressBar
import com.zx.mj.zxrd.R
import news.iface.models.AppTaskRow
import java.io.File

class AppTaskItem : Item {


    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: ItemViewHolder,
        o: Any?,
        i: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        // Null data leaves the recycled view untouched; data that is not an AppTaskRow only marks
        // the view clickable.
        if(o == null) return;
        holder.itemView?.let {
            it.isClickable = true
            if (o is AppTaskRow) {
                bindAppTask(holder, o, i, adapter, source)
            }
        }
    }




    override fun getViewType(i: Int, o: Any?, source: List<Item>): Int {
        return R.layout.layout_task_app_item
    }



    fun bindAppTask(holder: ItemViewHolder, appTaskRow: AppTaskRow, i: Int, adapter: RecyclerView.Adapter<*>, source: List<Item>) {
        holder.findView<ImageView>(R.id.app_icon).let {
            GlideManager.with(it!!).load(appTaskRow.Icon).into(it)
        }
        holder.findView<TextView>(R.id.app_name)?.apply {
            text = appTaskRow.Name
        }
        holder.findView<TextView>(R.id.app_size)?.apply {
            text = appTaskRow.Size
        }
        holder.findView<TextView>(R.id.app_desc)?.apply {
            text = appTaskRow.Desc
        }
        // The listener is set again on every bind, replacing any listener a recycled holder kept
        // from a previous row.
        bindInstallClick(holder, appTaskRow,  i, adapter, source)
        // The label is recomputed on each bind, so a rebind reflects installs or removals made
        // since the last one.
        if(AppLauncher.isPackageInstalled(appTaskRow.Pkg)){
            holder.findView<TextView>(R.id.tv_install)?.apply {
                text = "打开"
            }
        }else{
            holder.findView<TextView>(R.id.tv_install)?.apply {
                text = "安装"
            }
        }

    }


    fun bindInstallClick(holder: ItemViewHolder, appTaskRow: AppTaskRow, i: Int, adapter: RecyclerView.Adapter<*>, source: List<Item>) {
        val tvInstall = holder.findView<TextView>(R.id.tv_install)
        val progressBar = holder.findView<DownloadProgressBar>(R.id.appdownload_progress)
        tvInstall?.setOnClickListener(AppTaskClickListener(appTaskRow, tvInstall, progressBar))
    }

    /**
     * Keeps the row and the two views it toggles; the installed check is repeated at click time
     * instead of reusing the result from bind time.
     */
    class AppTaskClickListener(val row: AppTaskRow, val tvInstall: TextView?, val progressBar: DownloadProgressBar?) : View.OnClickListener {
        override fun onClick(v: View) {
            if(AppLauncher.isPackageInstalled(row.Pkg)){
                MixUtils.openApp(row.Pkg)
            }else{
                tvInstall?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
                progressBar?.setDownloadingTextSize(15f)
                progressBar?.setDownloadingText("")
                ApkDownloader.download(row.DownloadUrl,object : ApkDownloader.DownloadListener2 {
                    override fun onDownloadProgress(progress: Int) {
                        // State 102 is set on every progress callback, before the percentage is
                        // applied.
                        progressBar?.setState(102)
                        progressBar?.progress = progress
                    }
                    override fun onDownloadComplete(file: File) {
                        progressBar?.progress = 100
                        // A tap on the progress bar hides it, so a download that completes after
                        // that tap is not installed.
                        if(progressBar?.visibility == View.VISIBLE){
                            ExtensionsUtils.post(this, InstallApkAction(file))
                        }
                    }
                    // Brings the button back so the user can try again.
                    override fun onDownloadFailed() {
                        ToastUtils.showToast("安装失败，请检查网络情况")
                        tvInstall?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                    }
                })
            }
            // This handler only swaps visibility back; it makes no call to ApkDownloader.
            progressBar?.setOnClickListener {
                tvInstall?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
            }
        }


        /**
         * Deferred install step handed to ExtensionsUtils.post, holding the downloaded file.
         */
        class InstallApkAction(val file : File) : () -> Unit {
            override fun invoke() {
                AppLauncher.installApk(file);
            }
        }
    }

}
