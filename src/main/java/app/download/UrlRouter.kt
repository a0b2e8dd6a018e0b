package app.download

import android.content.Intent
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.ui.activity.WebViewActivity
import com.zx.zhuanqian.ui.activity.WithdrawDetailActivity
import java.util.Locale

object UrlRouter {

    fun route(url: String?, title: String?) {
        try {
            if (url.isNullOrEmpty()){
                return
            }
            // Matches only at position 0, so "https" also passes and the check is case-sensitive.
            if (url.indexOf("http") == 0) {
                val intent = Intent()
                intent.putExtra("url", url)
                if (title.isNullOrEmpty()){
                    ActivityStackManager.getApplication().apply {
                        intent.putExtra("name",packageManager.getApplicationLabel(applicationInfo))
                    }
                } else {
                    intent.putExtra("name",title)
                }
                ActivityStackManager.startActivityByClass(WebViewActivity::class.java,intent)
            }else{
                val start = url.indexOf("app://") + 6
                val end = url.indexOf("?")
                val page = url.substring(start, end)

                val queryStart = url.indexOf("?") + 1
                val queryEnd = url.length
                val query = url.substring(queryStart, queryEnd)
                val params = query.split("&")
                // Pages other than WithdrawDetails are ignored silently.
                when(page){
                    "WithdrawDetails"->{
                        var intent = Intent()
                        params.forEach {
                            val param = it.split("=")
                            // Keys are lowercased, so "ID=7" becomes extra "id" with Int 7; a
                            // missing or non-numeric value throws, and the activity is not
                            // started.
                            val key = param[0].lowercase(Locale.getDefault())
                            val value = param[1].toInt()
                            intent.putExtra(key,value)
                        }
                        intent.putExtra("name","提现详情")

                        ActivityStackManager.startActivityByClass(WithdrawDetailActivity::class.java,intent)
                    }
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
