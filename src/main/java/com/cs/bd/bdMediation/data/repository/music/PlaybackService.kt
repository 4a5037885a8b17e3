/*
 * Media session service that exposes MusicPlayer.exoPlayer to media controllers. The session is
 * built when the service is created and is released on destroy, together with that shared player.
 */
package com.cs.bd.bdMediation.data.repository.music

import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class PlaybackService : MediaSessionService() {
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        val player = MusicPlayer.exoPlayer

        mediaSession = MediaSession.Builder(this, player).build()
    }

    override fun onDestroy() {
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }
        super.onDestroy()
    }

    /**
     * After onDestroy this returns null, so no controller can connect.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession
}
