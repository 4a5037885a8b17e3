/*
 * Declares a private callback that takes an Int, ignores it and does nothing.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

private val MusicPageRootIntListener2: (Int) -> Unit = {}
