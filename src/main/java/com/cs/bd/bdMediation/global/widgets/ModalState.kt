/*
 * Keeps the Show or Hidden value in Compose snapshot state, so any composable that reads
 * currentValue recomposes when show() or hide() changes it.
 */
package com.cs.bd.bdMediation.global.widgets

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

class ModalState(val initialValue: ModalValue) {
    private val _currentValue = mutableStateOf(initialValue)
    private var stateValue: ModalValue
        get() = _currentValue.value
        set(value) {
            _currentValue.value = value
        }
    val currentValue: ModalValue get() = stateValue
    fun hide() {
        // Writes only on a real change, so calling it twice leaves the state untouched.
        if (stateValue != ModalValue.Hidden) {
            stateValue = ModalValue.Hidden
        }
    }

    fun show() {
        if (stateValue != ModalValue.Show) {
            stateValue = ModalValue.Show
        }
        // This runs after the update, so it logs Show every time.
        Log.d("Modal","show,_initialValue:$stateValue")
    }

    companion object {
        /**
         * The restored value becomes the new state's initialValue.
         */
        val SAVER: Saver<ModalState, *> = Saver<ModalState, ModalValue>(save = { it.currentValue },
            restore = {
                ModalState(it)
            })
    }
}
