/*
 * Contract for observing the skin color and gender values and for saving new choices.
 */
package com.cs.bd.bdMediation.data.repository.global

import kotlinx.coroutines.flow.StateFlow

interface GlobalPreferences {
    val skinColor: StateFlow<Int?>
    val gender: StateFlow<Int?>
    suspend fun chooseGender(gender: Int)
    suspend fun chooseSkinColor(color: Int)
}
