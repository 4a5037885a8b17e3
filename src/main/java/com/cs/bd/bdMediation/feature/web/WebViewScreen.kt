/*
 * Shows a web page below a back-title bar in a dark, full-screen column. WebViewScreen passes its
 * arguments to WebViewContent and makes the back action pop the navigation stack.
 */
package com.cs.bd.bdMediation.feature.web

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.cs.bd.bdMediation.global.widgets.BackTitleTopBar
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F

@Composable
fun WebViewContent(
    title: String,
    url: String,
    onBackClick: () -> Unit = {}
) {
    // systemBarsPadding keeps the bar and the page clear of the status and navigation bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color_FF03030F)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BackTitleTopBar(title = title, onBackClick = onBackClick)

        // The factory builds the WebView once, with -1 meaning MATCH_PARENT for width and height.
        // The update block runs after creation and may run again on recomposition, so loadUrl can
        // be called more than once.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = {
                WebView(it).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
            },
            update = {
                it.loadUrl(url)
            }
        )
    }
}

/**
 * Web页面
 */
@Composable
fun WebViewScreen(
    navController: NavController,
    url: String,
    title: String
) {
    // The Boolean that popBackStack returns is dropped, because the reference is used as a Unit
    // callback.
    WebViewContent(
        title = title,
        url = url,
        onBackClick = navController::popBackStack
    )
}
