/*
 * A no-op click callback that ignores both the id and the card list.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

private val MusicPageContentOnMusicClick = { id: Long, _: List<CardDetailDTO> ->  }
