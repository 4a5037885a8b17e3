/*
 * Plays a video once per mediaItem, using one muted ExoPlayer created in remember. The
 * DisposableEffect attaches a listener, prepares and plays, and on disposal detaches the listener
 * and releases the player. The listener counts each end of playback to replay until playTimes is
 * reached, then calls onFinished. The TextureView is recreated with each new player.
 */
package com.cs.bd.bdMediation.global.widgets.video

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Plays [mediaItem] [playTimes] times in a row, muted, then calls [onFinished] (also when it
 * can't be played). With [loadPlaceHolderWhenPlaying] a black placeholder covers the view until
 * the first frame is drawn.
 */
@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    mediaItem: MediaItem,
    playTimes: Int = 1,
    onFinished: () -> Unit = {},
    loadPlaceHolderWhenPlaying: Boolean = false,
) {
    val context = LocalContext.current
    // The listener always calls the latest onFinished without restarting the effect.
    val finished = rememberUpdatedState(onFinished)
    // Keyed by mediaItem, so a new item shows the placeholder again.
    val firstFrameShown = remember(mediaItem) { mutableStateOf(false) }
    val player = remember(mediaItem) {
        ExoPlayer.Builder(context).build().apply {
            volume = 0f
            // With repeat off, the player reaches STATE_ENDED after every run, and the listener
            // counts those ends.
            repeatMode = Player.REPEAT_MODE_OFF
            setMediaItem(mediaItem)
        }
    }
    DisposableEffect(player) {
        // Local to the effect, so the count restarts with each new player. Example with playTimes
        // 2: the first end gives 1, which is less than 2, so it replays; the second end gives 2
        // and finishes. A playTimes of 0 or 1 finishes after the first run.
        var played = 0
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState != Player.STATE_ENDED) return
                played++
                if (played < playTimes) {
                    // An ended player sits at the end, so it must seek to the start before playing
                    // again.
                    player.seekTo(0)
                    player.play()
                } else {
                    finished.value()
                }
            }

            override fun onRenderedFirstFrame() {
                firstFrameShown.value = true
            }

            override fun onPlayerError(error: PlaybackException) {
                finished.value()
            }
        }
        // The listener is added before prepare so no state change is missed.
        player.addListener(listener)
        player.prepare()
        player.play()
        onDispose {
            // The listener is removed before release, so a released player triggers no callbacks.
            player.removeListener(listener)
            player.release()
        }
    }
    Box(modifier = modifier) {
        // key(player) recreates the AndroidView for each new player; otherwise factory would run
        // only once and the new player would have no TextureView.
        key(player) {
            AndroidView(
                factory = { TextureView(it).also { view -> player.setVideoTextureView(view) } },
                modifier = Modifier.fillMaxSize()
            )
        }
        // Cleared by onRenderedFirstFrame; without loadPlaceHolderWhenPlaying the view shows at
        // once.
        if (loadPlaceHolderWhenPlaying && !firstFrameShown.value) {
            Box(Modifier.fillMaxSize().background(Color.Black))
        }
    }
}
