/*
 * Stores two integer settings, skin color and gender, in the shared preferences DataStore and
 * exposes each as a StateFlow. Writes go through suspend edit calls, and each saved value then
 * reaches its matching StateFlow through the store's data flow, so callers only write and observe.
 */
package com.cs.bd.bdMediation.data.repository.global

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class GlobalDataStore (
    private val context: Context
): GlobalPreferences {
    private val skinColorKey = intPreferencesKey("skin_color")
    private val genderKey = intPreferencesKey("gender")

    /**
     * Collection starts as soon as the object is built; the value stays null until the first read
     * finishes, and also while the key has never been written.
     */
    override val skinColor: StateFlow<Int?> = context.globalDataStore.data.map { preferences ->
        preferences[skinColorKey]
    }.stateIn(MainScope(), SharingStarted.Eagerly, null)

    override val gender: StateFlow<Int?> = context.globalDataStore.data.map { preferences ->
        preferences[genderKey]
    }.stateIn(MainScope(), SharingStarted.Eagerly, null)

    override suspend fun chooseGender(gender: Int) {
        context.globalDataStore.edit { preferences ->
            preferences[genderKey] = gender
        }
    }

    override suspend fun chooseSkinColor(color: Int): Unit {
        context.globalDataStore.edit { preferences ->
            preferences[skinColorKey] = color
        }
    }
}
