/*
 * Composable lambda taking an Int it ignores, rendering one MusicCardSkeletonItem.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.runtime.Composable

internal val musicPageSkeletonLambda1: @Composable (Int) -> Unit = { MusicCardSkeletonItem() }
