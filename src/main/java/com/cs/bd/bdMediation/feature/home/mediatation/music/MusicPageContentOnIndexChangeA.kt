/*
 * A no-op callback that takes an Int index and does nothing.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

private val MusicPageContentOnIndexChangeA = { it: Int ->  }
