// Replacement for jzvd 6's media interface (JZMediaInterface), under the app's name media.PlayerBase
// (not served; jzvd 7 has another form): the engine players play through. The app's own engine
// extends it; AppRuntime.setMediaInterface makes every player use it, through PlayerBridge.
package media;

import android.view.Surface;

import cn.jzvd.JZDataSource;

public abstract class PlayerBase {
    /** What to play; set before prepare(). */
    public JZDataSource dataSource;

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public abstract void setSurface(Surface surface);
}
