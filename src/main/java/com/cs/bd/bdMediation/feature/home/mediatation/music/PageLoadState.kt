/*
 * Load outcomes of the music page; loadTab sets Success or Failure.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

enum class PageLoadState {
    Loading,
    Success,
    Failure,
}
