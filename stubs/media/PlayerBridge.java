// Part of the jzvd 6 replacement (not served): jzvd 7's media interface for players set up through
// the jzvd 6 API. It hands every call on to the engine set with AppRuntime.setMediaInterface, gives
// it jzvd 7's video surface, and keeps PlayEngine's states.
package media;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import media.player.PlayEngine;

public class PlayerBridge extends JZMediaInterface {
    private final PlayerBase engine = AppRuntime.getInstance().engine;

    public PlayerBridge(Jzvd jzvd) {
        super(jzvd);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void prepare() {
        PlayEngine.getInstance().setCurrentState(PlayEngine.STATE_PREPARING);
        PlayEngine.getInstance().setTargetState(PlayEngine.STATE_PLAYING);
        engine.dataSource = jzvd.jzDataSource;
        engine.prepare();
        if (SAVED_SURFACE != null) {
            engine.setSurface(new Surface(SAVED_SURFACE));
        }
    }

    @Override
    public void start() {
        PlayEngine.getInstance().setTargetState(PlayEngine.STATE_PLAYING);
        engine.start();
    }

    @Override
    public void pause() {
        PlayEngine.getInstance().setTargetState(PlayEngine.STATE_PAUSED);
        PlayEngine.getInstance().setCurrentState(PlayEngine.STATE_PAUSED);
        engine.pause();
    }

    @Override
    public boolean isPlaying() {
        return engine.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        engine.seekTo(time);
    }

    @Override
    public void release() {
        PlayEngine.getInstance().setTargetState(PlayEngine.STATE_IDLE);
        PlayEngine.getInstance().setCurrentState(PlayEngine.STATE_IDLE);
        engine.release();
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return engine.getDuration();
    }

    /**
     * Volume is ignored in this stub, unlike jzvd's own JZMediaSystem, which sets it on its
     * MediaPlayer.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    /**
     * Speed is ignored in this stub, unlike jzvd's own JZMediaSystem, which sets it through its
     * MediaPlayer's playback params.
     */
    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void setSurface(Surface surface) {
        engine.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
