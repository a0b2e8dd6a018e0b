package com.zx.zhuanqian.app

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/**
 * Hands ARouter the route groups that its annotation processor generated (this app's "app"
 * module and the library's own "arouterapi" services). ARouter otherwise finds them by scanning
 * the APK's dex files, which a JVM run has none of; registering them is harmless where it has.
 */
object AppRoutes {
    private val roots = arrayOf("app", "arouterapi")

    fun register() {
        for (module in roots) {
            val root = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$module")
                .getConstructor().newInstance() as IRouteRoot
            val groups = HashMap<String, Class<out IRouteGroup>>()
            root.loadInto(groups)
            for ((name, group) in groups) {
                LogisticsCenter.addRouteGroupDynamic(name, group.getConstructor().newInstance())
            }
        }
    }
}
