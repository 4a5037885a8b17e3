/*
 * Keeps one looping ExoPlayer per resource id so several sounds can play mixed, and exposes one
 * shared play/pause flag as a StateFlow. The play method builds a player the first time it sees an
 * id and logs a start event. If the group was paused, it also resumes the other players. The
 * pause, pauseOrResume and release methods act on every player at once, while remove drops a
 * single player. isPlaying, hadPaused and playState are changed together through setPlaying.
 */
package com.cs.bd.bdMediation.domain.whiteNoise

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.model.whiteNoise.AudioResourceItem
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.UriUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WhiteNoisePlayerUseCase(
    private val context: Context,
) {

    private var isPlaying = false

    /**
     * 表示播放器已暂停或已释放
     */
    private var hadPaused = false
    /**
     * Keyed by AudioResourceItem.resourceId; a key is present from the time play builds the player
     * until remove or release drops it.
     */
    private val playerMap: MutableMap<Long, ExoPlayer> = mutableMapOf()

    private val playStartTimeMap: MutableMap<Long, Long> = mutableMapOf()

    private val _playState = MutableStateFlow(false)
    val playState: StateFlow<Boolean> = _playState

    init {
        LogUtils.d(TAG, "初始化")
    }


    /**
     * Called only when play builds a new player, so playing an id that is already in playerMap
     * posts no second start event; it also stores the start time in milliseconds.
     */
    private fun logPlayStartStatistics(resourceId: Long) {
        Mediation104Statistic.post104(
            "radio_br_start",
            obj = resourceId.toString(),
            entrance = "1",
            tab = "1",
            position = meditationScreenPosition,
        )
        val currentTime = System.currentTimeMillis()
        playStartTimeMap[resourceId] = currentTime
    }

    /**
     * Keeps the three values in step: after setPlaying(true) hadPaused is false, and after
     * setPlaying(false) it is true.
     */
    private fun setPlaying(value: Boolean) {
        isPlaying = value
        hadPaused = !value
        _playState.value = value
    }

    /**
     * Ids with no player are ignored; the 0.75 volume set in play is overwritten.
     */
    fun changeVolume(resourceId: Long, volume: Float) {
        val player = playerMap[resourceId]
        player?.volume = volume
    }

    fun pause() {
        LogUtils.d(TAG, "暂停音频")
        setPlaying(false)
        playerMap.values.forEach { player ->
            player.pause()
        }
    }

    /**
     * @return 切换暂停后的状态
     */
    fun pauseOrResume(): Boolean {
        // Every player follows the shared flag, not its own state: if isPlaying is true, all
        // players pause, otherwise all play; for example, after pause() a call plays all of them
        // and returns true.
        playerMap.values.forEach { player ->
            if (isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }
        setPlaying(!isPlaying)
        LogUtils.d(TAG, "音频状态变更:" + isPlaying)
        return isPlaying
    }

    fun play(audioResult: AudioResourceItem, audioPath: String) {
        val resourceId = audioResult.resourceId
        var player = playerMap[resourceId]
        if (player == null) {
            // Each new player loops its single item and starts at volume 0.75.
            player = ExoPlayer.Builder(context).build().apply {
                volume = 0.75f
                repeatMode = Player.REPEAT_MODE_ONE
            }
            playerMap[resourceId] = player
            logPlayStartStatistics(resourceId)
        }
        val uri: Uri? = UriUtils.getFileUri(audioPath)

        if (uri == null) {
            LogUtils.w(TAG, "播放失败，获取音频文件的uri失败[$audioPath]")
            return
        }
        LogUtils.d(TAG, "播放音频:" + audioResult)
        // After a pause or a release, this resumes every existing player so the new sound does not
        // start alone. It also sets isPlaying to true.
        if (hadPaused) {
            LogUtils.d(TAG, "当前的播放播放状态为正在暂停，重新播放")
            pauseOrResume()
        }
        setPlaying(true)
        // setMediaItem replaces any item the player already had, so calling play again for the
        // same id restarts that player with the new path.
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        player.play()
    }

    fun release() {
        LogUtils.d(TAG, "释放所有资源")
        playerMap.values.forEach { player ->
            player.release()
        }
        // After this, hadPaused is true, so the next play builds a fresh player and its
        // pauseOrResume call only flips the flag, because the map is empty.
        playerMap.clear()
        setPlaying(false)
    }

    fun remove(correlateId: Long) {
        LogUtils.d(TAG, "移除音频:" + correlateId)
        // Unlike release, this leaves isPlaying, hadPaused and playState unchanged, even when the
        // last player is removed.
        val player = playerMap.remove(correlateId)
        player?.stop()
        player?.release()
    }

    companion object {
        private const val TAG = "PlayerTAG"
    }
}
