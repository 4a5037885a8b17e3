/*
 * View model base that holds screen state in a StateFlow and delivers one-off effects through a
 * channel exposed as a flow.
 */
package com.cs.bd.bdMediation.core.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class MviSEViewModel<States : UiState, Effect : UiEffect>(initialState: States) :
    ViewModel() {
    private val _states = MutableStateFlow(initialState)
    val states: StateFlow<States> = _states

    /**
     * CONFLATED keeps only the newest uncollected effect, so trySend does not suspend and replaces
     * any earlier effect still waiting.
     */
    private val _effectChannel = Channel<Effect>(Channel.CONFLATED)
    val effects: Flow<Effect> = _effectChannel.receiveAsFlow()

    fun sendEffect(effect: Effect) {
        _effectChannel.trySend(effect)
    }

    /**
     * The lambda gets the current state as both receiver and argument, and its result becomes the
     * new state.
     */
    fun setState(newState: States.(States) -> States) {
        _states.setState { newState(this) }
    }

}
