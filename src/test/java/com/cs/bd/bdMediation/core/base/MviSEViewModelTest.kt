/*
 * Checks that setState takes both a lambda over the current state (it.copy) and one with the state
 * as receiver (copy). It also checks that, of two effects sent before anyone collects, only the
 * later one is received.
 */
package com.cs.bd.bdMediation.core.base

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class MviSEViewModelTest {

    data class CountState(val count: Int = 0, val label: String = "") : UiState
    data class Shown(val text: String) : UiEffect

    class CountViewModel : MviSEViewModel<CountState, Shown>(CountState()) {
        fun increment() = setState { it.copy(count = it.count + 1) }
        fun rename(label: String) = setState { copy(label = label) }
    }

    @Test
    fun stateUpdatesInBothLambdaFormsAndOnlyTheLatestEffectWaits() = runBlocking {
        val vm = CountViewModel()
        vm.increment()
        vm.increment()
        vm.rename("two")
        assertEquals(CountState(2, "two"), vm.states.value)

        vm.sendEffect(Shown("first"))
        vm.sendEffect(Shown("second"))
        // first() returns the second effect, so the earlier one was dropped rather than queued.
        assertEquals(Shown("second"), vm.effects.first())
    }
}
