// Stand-in for Qihoo 360's RePlugin plug-in host: there are no plug-ins here. The application hooks
// do nothing and preload finds no plug-in.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.res.Configuration;

public final class RePlugin {
    private RePlugin() {
    }

    /** Loads the named plug-in ahead of use; false, as no plug-in is installed. */
    public static boolean preload(String pluginName) {
        return false;
    }

    public static final class App {
        private App() {
        }

        public static void attachBaseContext(Application application) {
        }

        public static void onCreate() {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration config) {
        }
    }
}
