/*
 * Plays the data source's current URL through IjkMediaPlayer behind the PlayerBase interface.
 * prepare creates and configures a fresh player, registers this object for all eight listener
 * types it implements, and starts loading asynchronously; onPrepared then starts playback by
 * itself. Size, completion, error, info, buffering and seek events are posted to the AppRuntime
 * main handler. Each one goes to whatever listener PlayerCallbacks holds when the post runs, so a
 * null or replaced listener is handled at that moment. The control methods call the player
 * directly and need prepare to have run first.
 */
package app.player;

import android.media.AudioManager;
import android.view.Surface;

import media.AppRuntime;
import media.PlayerBase;
import media.PlayerCallbacks;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/*
* 使用ijkplayer作为播放器
*/

public class VideoPlayer2 extends PlayerBase implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnTimedTextListener {

    /**
     * Null until prepare runs; each call to prepare assigns a new instance to it.
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * Read by prepare when the player is built; setLooping2 also pushes a change into a player
     * that already exists.
     */
    public boolean looping;

    @Override
    public void prepare() {
        mediaPlayer = new IjkMediaPlayer();

        mediaPlayer.setLooping(looping);
        /// 设置Ijk参数
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        // 设置播放前的最大探测时间
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        // 设置播放前最大探测数据大小
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // 10 * 1024 * 1024 = 10485760, passed as the player's max-buffer-size option.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 10 * 1024 * 1024);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTimedTextListener(this);

        // An IOException skips prepareAsync and is reported through onError instead.
        try {
            // dataSource comes from PlayerBase, and onPrepared reads the same URL again for its
            // mp3 check.
            mediaPlayer.setDataSource(dataSource.getCurrentUrl().toString());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // The callback is called directly on this thread, and it posts the error to the main
            // handler just as it would a real player error.
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }

    }

    @Override
    public void start() {
        // There is no null check, so calling this or the control methods below before prepare
        // throws NullPointerException.
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void release() {
        // This can be called before prepare; afterwards the field still holds the released player.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void seekTo(long time) {
        mediaPlayer.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

        // Playback starts as soon as preparation completes, so callers do not need to call start
        // after prepare.
        mediaPlayer.start();

        // mp3 没有画面，准备完成即视为开始渲染
        if (dataSource.getCurrentUrl().toString().toLowerCase().contains("mp3")) {
            // Reached when the lowercased URL contains mp3 anywhere, for example a path segment
            // /MP3/clip.mp4; the rendering notification is posted to the main handler.
            AppRuntime.getInstance().mainHandler.post(() -> {
                if (PlayerCallbacks.getCurrentListener() != null) {
                    PlayerCallbacks.getCurrentListener().onRenderingStart();
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The size is read back from the player rather than from the width and height arguments.
        // It is stored in shared AppRuntime fields before the listener is notified, so the
        // listener can read it there.
        AppRuntime.getInstance().videoWidth = mp.getVideoWidth();
        AppRuntime.getInstance().videoHeight = mp.getVideoHeight();

        AppRuntime.getInstance().mainHandler.post(() -> {
            if (PlayerCallbacks.getCurrentListener() != null) {
                PlayerCallbacks.getCurrentListener().onVideoSizeChanged();
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        AppRuntime.getInstance().mainHandler.post(() -> {
            if (PlayerCallbacks.getCurrentListener() != null) {
                PlayerCallbacks.getCurrentListener().onCompletion();
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        AppRuntime.getInstance().mainHandler.post(() -> {
            if (PlayerCallbacks.getCurrentListener() != null) {
                PlayerCallbacks.getCurrentListener().onError(what, extra);
            }
        });
        // Returns true for every error after only scheduling the notification.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        AppRuntime.getInstance().mainHandler.post(() -> {
            if (PlayerCallbacks.getCurrentListener() != null) {
                // Rendering-start info goes to onRenderingStart instead of onInfo, the same call
                // mp3 sources get from onPrepared.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    PlayerCallbacks.getCurrentListener().onRenderingStart();
                } else {
                    PlayerCallbacks.getCurrentListener().onInfo(what, extra);
                }
            }
        });

        // Returns false for every info event, including rendering start.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int buffer) {
        AppRuntime.getInstance().mainHandler.post(() -> {
            if (PlayerCallbacks.getCurrentListener() != null) {
                PlayerCallbacks.getCurrentListener().setBufferProgress(buffer);
            }
        });

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        AppRuntime.getInstance().mainHandler.post(() -> {
            if (PlayerCallbacks.getCurrentListener() != null) {
                PlayerCallbacks.getCurrentListener().onSeekComplete();
            }
        });
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

    }

    ///设置循环模式，播放器已创建时立即生效
    public void setLooping2(boolean looping2) {
        // The field is set even when no player exists yet, so the next prepare applies it.
        looping = looping2;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping2);
        }
    }
}
