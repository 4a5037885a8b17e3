/*
 * Keeps two process-wide ExoPlayer instances, one for music and one for ringtones, and each reads
 * media through its own on-disk cache under the app cache directory. init must run before
 * exoPlayer, ringtonePlayer or playController is read, because both players are lateinit and
 * PlaybackService and RingtoneRepositoryImpl read them directly. init also builds a
 * MediaController that connects to PlaybackService, whose session wraps the music player.
 * setRepeatMode maps the app's RepeatMode values onto the music player's repeat and pause-at-end
 * settings.
 */
package com.cs.bd.bdMediation.data.repository.music

import android.content.ComponentName

import androidx.annotation.OptIn
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken

import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.feature.player.RepeatMode

import java.io.File

@OptIn(UnstableApi::class)
object MusicPlayer {

    private val context = MediationApp.context

    private val sessionToken = SessionToken(context, ComponentName(context, PlaybackService::class.java))

    private val databaseProvider: StandaloneDatabaseProvider =
        StandaloneDatabaseProvider(context.applicationContext)

    private fun createExoPlayer(dir: String): ExoPlayer {
        // A SimpleCache locks its folder, so each directory name may be used only once per
        // process. With NoOpCacheEvictor the cache never removes files on its own.
        val downloadCache = SimpleCache(File(context.cacheDir.toString() + "/" + dir).apply { mkdir() }, NoOpCacheEvictor(), databaseProvider)
        val cacheDataSourceFactory = CacheDataSource.Factory().apply {
            setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            setCache(downloadCache)
        }

        val mediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context, cacheDataSourceFactory), DefaultExtractorsFactory())
        return ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()
    }

    internal val playController: Player
        get() = exoPlayer

    lateinit var exoPlayer: ExoPlayer

    lateinit var ringtonePlayer: ExoPlayer

    fun init() {
        this.exoPlayer = createExoPlayer("music_cache").apply {
            setPauseAtEndOfMediaItems(true)
            setRepeatMode(Player.REPEAT_MODE_OFF)
        }
        this.ringtonePlayer = createExoPlayer("ringtone_cache").apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
        }
        // The returned future is not kept. Connecting starts PlaybackService, whose onCreate reads
        // exoPlayer, so this call must come after the players are assigned.
        MediaController.Builder(context, sessionToken).buildAsync()
    }

    /**
     * SINGLE_STOP pauses after each item, SINGLE_CYCLE loops the current item and PLAYLIST_CYCLE
     * loops the whole list.
     */
    fun setRepeatMode(repeatMode: RepeatMode) {
        when (repeatMode) {
            RepeatMode.SINGLE_STOP -> {
                exoPlayer.setPauseAtEndOfMediaItems(true)
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
            }

            RepeatMode.SINGLE_CYCLE -> {
                exoPlayer.setPauseAtEndOfMediaItems(false)
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
            }

            RepeatMode.PLAYLIST_CYCLE -> {
                exoPlayer.setPauseAtEndOfMediaItems(false)
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
            }
        }
    }
}
