/*
 * Loads the white-noise tab's cards and keeps player fields in screen state in step with the audio
 * that is playing. init fetches the tab through the use case and sorts its cards. A load with
 * cards sets Success, selects the first card and posts a tab statistic. A null tab or an empty
 * card list sets Failure. The same call also subscribes to the repository's playing-audio flow,
 * and both jobs run in viewModelScope.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.viewModel

import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.repository.whiteNoise.WhiteNoiseRepository
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase
import com.cs.bd.bdMediation.feature.home.mediatation.HomeTabItem
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class WhiteNoiseViewModel(
    private val fetchHomeTabsUseCase: FetchHomeTabsUseCase,
    private val whiteNoiseRepository: WhiteNoiseRepository
) : MviSEViewModel<WhiteNoiseState, UiEffect>(
    initialState = WhiteNoiseState()
) {
    companion object {
        const val TAG = "WhiteNoiseViewModel"
    }

    fun init() {
        // A non-empty card list returns early, skipping both the fetch and the flow subscription
        // below.
        if (states.value.cardList.isNotEmpty()) return

        viewModelScope.launch {
            val data = fetchHomeTabsUseCase.fetchTabById(HomeTabItem.WhiteNoise.id)
            if (data != null) {
                if (data.cardList.isNotEmpty()) {
                    // Ascending order: sort values 3, 1, 2 become 1, 2, 3, so the selected index 0
                    // is the card with the lowest sort.
                    val list = data.cardList.sortedBy { it.sort }
                    setState {
                        copy(
                            initState = LoadState.Success,
                            selectedIndex = 0,
                            cardList = list
                        )
                    }

                    // Posted only on the non-empty path, after setState, reading the first card
                    // back from the state.
                    Mediation104Statistic.post104(
                        operationCode = "tab_c000",
                        position = meditationScreenPosition,
                        // A missing first card is reported as the text "null"
                        preCardId = states.value.cardList.getOrNull(index = 0)?.cardId.toString(),
                        cardPattern = "1",
                        cardSource = "1"
                    )
                } else {
                    setState {
                        copy(initState = LoadState.Failure)
                    }
                }
            } else {
                // A null tab from the use case ends in the same Failure state as an empty card
                // list.
                setState {
                    copy(initState = LoadState.Failure)
                }
            }
        }

        // isPlaying is true only when the emission has items. isShowBottomPlayer reflects whether
        // items exist, and two items named Rain and Wind give playerSubInfo "Rain,Wind".
        whiteNoiseRepository.getPlayingAudiosFlow().onEach {
            // Each emission overwrites all three player fields, so an empty emission hides the
            // bottom player and clears its text.
            val playingItems = it.audioResItems
            setState {
                copy(
                    isPlaying = playingItems.isNotEmpty(),
                    isShowBottomPlayer = playingItems.isNotEmpty(),
                    playerSubInfo = playingItems.joinToString(separator = ",") { it.name }
                )
            }
        }.launchIn(viewModelScope)
    }
}
