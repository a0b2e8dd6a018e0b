// Replacement for jzvd 6's media manager (JZMediaManager), under the app's name media.AppRuntime (not
// served): holds the one engine all players share, the size of the video playing and the main-thread
// handler engines post their callbacks to.
package media;

import android.os.Handler;
import android.os.Looper;

import cn.jzvd.Jzvd;

public final class AppRuntime {
    private static final AppRuntime INSTANCE = new AppRuntime();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int videoWidth;
    public int videoHeight;
    PlayerBase engine;

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    /** Every player set up after this plays through the engine given. */
    public static void setMediaInterface(PlayerBase engine) {
        INSTANCE.engine = engine;
    }

    /** Whether an engine is set. */
    public boolean hasEngine() {
        return engine != null;
    }

    /** Whether a player is playing now. */
    public static boolean isPlaybackEnabled() {
        Jzvd current = Jzvd.CURRENT_JZVD;
        return current != null && current.state == Jzvd.STATE_PLAYING;
    }
}
