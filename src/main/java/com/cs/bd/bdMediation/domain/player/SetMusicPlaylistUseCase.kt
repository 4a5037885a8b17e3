/*
 * Builds the music player's playlist from a list of track ids. Afterwards it can append the rest
 * of a tab's tracks fetched from the network. invoke loads each id's card detail and drops
 * ad-locked tracks unless the user has purchased. If the start track is already the current media
 * item, it returns before touching the player. Otherwise setMusics replaces the playlist, and the
 * tab's remaining tracks are then appended through addMusics.
 */
package com.cs.bd.bdMediation.domain.player

import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository

class SetMusicPlaylistUseCase(
    private val musicPlayerUseCase: MusicPlayerUseCase,
    private val audioInfoRepository: AudioInfoRepository,
    private val getMusicPlayerStateUseCase: GetMusicPlayerStateUseCase
) {

    private fun setMusics(allMusicList: List<CardDetailDTO>, manualIndex: Int) {
        if (allMusicList.isEmpty()) {
            return
        }
        // A manualIndex of -1, which is what indexOfFirst returns when the start id is missing,
        // falls back to the first track.
        val mediaIndex = maxOf(manualIndex, 0)
        val currentMediaId =
            getMusicPlayerStateUseCase().value.currentMediaItem?.mediaId?.toLong()
        // The requested track is already the current one, keep the playlist as it is
        if (currentMediaId == allMusicList[mediaIndex].correlateId) {
            return
        }
        // Called before musicPlayerUseCase.setMusics, so the state holder is told about the new
        // list before it is installed.
        getMusicPlayerStateUseCase.onSetMusics()
        musicPlayerUseCase.setMusics(allMusicList, mediaIndex)
    }

    suspend operator fun invoke(
        tabId: Long,
        musicIdList: List<Long>,
        startMusicId: Long,
    ) {
        if (musicIdList.isNotEmpty()) {
            // Ids whose card detail comes back null are dropped silently, so the list can be
            // shorter than musicIdList.
            val tempMusicList = musicIdList.mapNotNull { musicId ->
                audioInfoRepository.getCardDetail(musicId)
            }.filter { song ->
                song.adLockFlag == 0 || SubscribeManager.isPurchased()
            }
            val startMediaIndex = tempMusicList.indexOfFirst { song ->
                song.correlateId == startMusicId
            }
            // The playlist is kept as it is, so its remainder is already queued
            if (tempMusicList.isNotEmpty() &&
                getMusicPlayerStateUseCase().value.currentMediaItem?.mediaId?.toLong() ==
                tempMusicList[maxOf(startMediaIndex, 0)].correlateId
            ) {
                // Returning here also skips fetching the tab, so nothing is appended.
                return
            }
            setMusics(tempMusicList, startMediaIndex)
        }

        // -1 means there is no tab to fill the rest of the playlist from.
        if (tabId == -1L) {
            return
        }
        val result = audioInfoRepository.fetchCardDetailsAll(tabId)
        if (result is NetworkResult.Success) {
            val fetchedList = result.data
                .filter { song -> song.musicType != 3 }
            // Treats the given ids as the head of the tab's list and appends only the tail. For
            // example, with 10 fetched tracks (after dropping musicType 3) and 4 ids, the last 6
            // are added. With more ids than fetched tracks, nothing is added.
            val musicList = fetchedList
                .takeLast((fetchedList.size - musicIdList.size).coerceAtLeast(0))
                .filter { song -> song.adLockFlag == 0 || SubscribeManager.isPurchased() }

            musicPlayerUseCase.addMusics(musicList)
        }
    }
}
