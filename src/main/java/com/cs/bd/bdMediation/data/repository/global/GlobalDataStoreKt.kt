/*
 * Declares a single preferences DataStore named "skin", reachable as an extension property from
 * any Context.
 */
@file:JvmName("GlobalDataStoreKt")

package com.cs.bd.bdMediation.data.repository.global

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.globalDataStore: DataStore<Preferences> by preferencesDataStore("skin")
