/*
 * Declares a private click callback that takes an index and a card list, ignores both and does
 * nothing.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO

private val MusicPageRootOnClickNoop: (adIndex: Long, datas: List<CardDetailDTO>) -> Unit = { _, _ -> }
