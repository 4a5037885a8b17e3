/*
 * Shows the white noise screen by collecting a Hilt view model's state and drawing one view per
 * load state. WhiteNoiseScreen starts loading once and passes the state to WhiteNoiseRoot, which
 * shows cards on success, a skeleton while loading, or a retry snackbar on failure that calls init
 * again.
 */
package com.cs.bd.bdMediation.feature.whiteNoise

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.cs.bd.bdMediation.feature.whiteNoise.components.WhiteNoiseContent
import com.cs.bd.bdMediation.feature.whiteNoise.components.WhiteNoiseSkeleton
import com.cs.bd.bdMediation.feature.whiteNoise.viewModel.LoadState
import com.cs.bd.bdMediation.feature.whiteNoise.viewModel.WhiteNoiseState
import com.cs.bd.bdMediation.feature.whiteNoise.viewModel.WhiteNoiseViewModel
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.widgets.NetworkErrorSnackBar

/**
 * 描述: 白噪音界面
 */

@Preview
@Composable
private fun PreviewWhiteNoise() {
    // Uses a default-constructed state and the no-op retry, so the preview needs no view model.
    WhiteNoiseRoot(WhiteNoiseState())
}


@Composable
private fun WhiteNoiseRoot(
    state: WhiteNoiseState,
    isSleep: Boolean = false,
    onRetry: () -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Any initState other than these three draws nothing inside the box.
        when (state.initState) {
            LoadState.Success -> WhiteNoiseContent(state.cardList, isSleep)

            LoadState.Loading -> {
                WhiteNoiseSkeleton()
            }

            LoadState.Failure -> {
                NetworkErrorSnackBar(
                    modifier = Modifier
                        .padding(bottom = 119.dp)
                        .align(Alignment.BottomCenter),
                    onRetry = { onRetry() },
                )
            }

            else -> {}
        }
    }
}

@Composable
fun WhiteNoiseScreen(isSleep: Boolean) {
    val whiteNoiseViewModel: WhiteNoiseViewModel = hiltViewModel()
    // Each new state the view model emits recomposes the screen, so the load-state switch follows
    // it.
    val state = whiteNoiseViewModel.states.collectAsState()
    val controller = LocalNavController.current

    // Keyed on Unit, so init runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        whiteNoiseViewModel.init()
    }

    WhiteNoiseRoot(state.value, isSleep, whiteNoiseViewModel::init)
}
