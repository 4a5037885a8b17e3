/*
 * Declares a private no-argument callback whose body does nothing.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

private val MusicPageRootAction: () -> Unit = {}
