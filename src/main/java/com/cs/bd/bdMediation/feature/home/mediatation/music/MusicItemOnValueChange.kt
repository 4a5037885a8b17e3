/*
 * A no-op callback that takes a Long value and ignores it.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

private val MusicItemOnValueChange = { it: Long ->  }
