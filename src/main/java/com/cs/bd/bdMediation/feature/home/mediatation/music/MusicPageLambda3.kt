/*
 * Composable lambda with an empty body, so invoking it emits nothing.
 */
package com.cs.bd.bdMediation.feature.home.mediatation.music

import androidx.compose.runtime.Composable

internal val musicPageLambda3: @Composable (() -> Unit) = { }
