// Replacement for jzvd 6's player manager (JzvdMgr), under the app's name media.PlayerCallbacks (not
// served): the engine's events reach the player that plays now (jzvd 7's current player) through it.
package media;

import android.media.MediaPlayer;

import cn.jzvd.Jzvd;
import media.player.PlayEngine;

public final class PlayerCallbacks {
    private final Jzvd player;

    private PlayerCallbacks(Jzvd player) {
        this.player = player;
    }

    /** The current player's listener, or null when no player plays. */
    public static PlayerCallbacks getCurrentListener() {
        Jzvd current = Jzvd.CURRENT_JZVD;
        return current == null ? null : new PlayerCallbacks(current);
    }

    /** The first picture shows: the player is prepared and plays. */
    public void onRenderingStart() {
        PlayEngine.getInstance().setCurrentState(PlayEngine.STATE_PLAYING);
        player.onPrepared();
        player.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    public void onVideoSizeChanged() {
        player.onVideoSizeChanged(AppRuntime.getInstance().videoWidth, AppRuntime.getInstance().videoHeight);
    }

    public void onCompletion() {
        PlayEngine.getInstance().setCurrentState(PlayEngine.STATE_PLAYBACK_COMPLETED);
        player.onCompletion();
    }

    public void onError(int what, int extra) {
        PlayEngine.getInstance().setCurrentState(PlayEngine.STATE_ERROR);
        player.onError(what, extra);
    }

    public void onInfo(int what, int extra) {
        player.onInfo(what, extra);
    }

    public void setBufferProgress(int percent) {
        player.setBufferProgress(percent);
    }

    public void onSeekComplete() {
        player.onSeekComplete();
    }
}
