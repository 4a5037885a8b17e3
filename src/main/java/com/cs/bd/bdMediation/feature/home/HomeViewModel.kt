/*
 * Keeps HomeState for the home screen and seeds the starting tab from the HomeRoute arguments in
 * the saved state. A denied notification shows the settings dialog until it is dismissed.
 * checkHasRecord reads the stored record count asynchronously and then sets hasSleepRecord.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository

import kotlinx.coroutines.launch

class HomeViewModel(
    savedStateHandle: SavedStateHandle,
    private val sleepDataRepository: SleepDataRepository,
) : MviSEViewModel<HomeState, UiEffect>(
    HomeState(initNavigationIndex = savedStateHandle.toRoute<HomeRoute>().initNavigationIndex)
) {

    fun onNotificationDenied() {
        setState { it.copy(showToSettingDialog = true) }
    }

    fun onDismissDeniedDialog() {
        setState { it.copy(showToSettingDialog = false) }
    }

    fun checkHasRecord() {
        viewModelScope.launch {
            val count = sleepDataRepository.getRecordCount()
            // A count of zero or less gives false, and 3 records give true.
            setState { it.copy(hasSleepRecord = count > 0) }
        }
    }
}
