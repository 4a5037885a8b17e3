/*
 * Plays a ringtone on MusicPlayer's shared ringtone player and picks the source from card details
 * held by AudioInfoRepository. The source is chosen in this order: a downloaded local file, then
 * the card's url, then the system default alarm sound. If the card is unknown, the default alarm
 * sound is used. release only stops playback and leaves the player ready for the next play call.
 */
package com.cs.bd.bdMediation.data.repository.ringtone

import android.media.RingtoneManager
import android.net.Uri

import androidx.annotation.OptIn
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi

import com.cs.bd.bdMediation.core.download.SleepDownloadManager
import com.cs.bd.bdMediation.data.model.ringtone.RingtonePlayState
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@OptIn(UnstableApi::class)
class RingtoneRepositoryImpl(private val audioInfoRepository: AudioInfoRepository): RingtoneRepository {
    /**
     * This is read when the object is constructed, so MusicPlayer.init must already have run or
     * the lateinit access throws.
     */
    private val player = MusicPlayer.ringtonePlayer

    private val _playState = MutableStateFlow(RingtonePlayState())
    override val playState: StateFlow<RingtonePlayState> = _playState.asStateFlow()



    override fun play(id: Long, repeat: Boolean) {
        // The player is shared and kept between calls, so the repeat mode is set again on every
        // play.
        if (repeat) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE)
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF)
        }

        val ringtoneInfo = audioInfoRepository.getCardDetail(id)

        val resourceUri = if (ringtoneInfo != null) {
            // checkDownloaded is given the url even when it is null. A returned path is played as
            // a file uri, which comes before the remote url.
            SleepDownloadManager.checkDownloaded(ringtoneInfo.url)?.let { filePath ->
                Uri.fromFile(File(filePath))
            } ?: run {
                ringtoneInfo.url?.let { url ->
                    url.toUri()
                } ?: run {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                }
            }
        } else {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        }

        // setMediaItem replaces whatever was queued, so a new play call cuts off the previous
        // ringtone.
        player.setMediaItem(
            MediaItem.fromUri(resourceUri)
        )

        player.prepare()
        player.play()
    }


    override fun release() {
        player.stop()
    }

}
