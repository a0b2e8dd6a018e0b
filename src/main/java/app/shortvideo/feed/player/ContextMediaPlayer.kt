package app.shortvideo.feed.player

import android.content.Context
import android.media.AudioManager
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 短视频用的 ijk 播放器工厂: 每次播放新建一个播放器 (释放后的播放器不能再用).
 */
class ContextMediaPlayer(val context: Context) {

    fun createPlayer(): IjkMediaPlayer = IjkMediaPlayer().apply {
        setAudioStreamType(AudioManager.STREAM_MUSIC)
        setScreenOnWhilePlaying(true)
    }
}
