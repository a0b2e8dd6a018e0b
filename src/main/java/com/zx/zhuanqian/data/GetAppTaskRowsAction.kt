package com.zx.zhuanqian.data

import com.google.gson.Gson
import news.iface.models.AppTaskRow

class GetAppTaskRowsAction(private val success: (List<AppTaskRow>?) -> kotlin.Unit) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Empty input yields null, while any parsed input yields a list, possibly empty.
        if (it.length == 0) {
            success.invoke(null)
            return
        }
        // task data is stored with '@' in place of double quotes
        val s = it.replace("@","\"",false)
        var j = Gson().fromJson<LocalRewardSystem.AppTaskInfo>(s, AppTaskInfosType().getType())
        var l = arrayListOf<AppTaskRow>()
        // A null parse result or missing array still ends in an empty list.
        j?.array?.let{
            for (x in it){
                l.add(AppTaskRow(x.Id,x.Name,x.Pkg,x.Icon,x.Desc,x.Size, x.DownloadUrl))
            }
        }
        success.invoke(l)
    }
}
