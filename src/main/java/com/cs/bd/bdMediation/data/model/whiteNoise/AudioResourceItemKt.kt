/*
 * Converts two network DTO types into AudioResourceItem, and the file-level JvmName sets the class
 * name that Java callers use.
 */
@file:JvmName("AudioResourceItemKt")

package com.cs.bd.bdMediation.data.model.whiteNoise

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.network.response.sleepAudio.MusicInfoDTO

/**
 * The id and name come from the correlate fields, and the download state and volume keep their
 * defaults.
 */
fun CardDetailDTO.convertToAudioResource(): AudioResourceItem {
    return AudioResourceItem(
        resourceId = this.correlateId,
        name = this.correlateName,
        background = this.background,
        preview = this.preview,
        url = this.url,
        remark = this.remark
    )
}

/**
 * Uses the same mapping, but takes the id and name from the music fields.
 */
fun MusicInfoDTO.convertToAudioResource(): AudioResourceItem {
    return AudioResourceItem(
        resourceId = this.musicId,
        name = this.musicName,
        background = this.background,
        preview = this.preview,
        url = this.url,
        remark = this.remark
    )
}
