/*
 * Registers the WebRoute destination. It reads title and url from the typed route and passes them
 * to WebViewScreen, with url before title.
 */
package com.cs.bd.bdMediation.feature.web

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.cs.bd.bdMediation.feature.route.WebRoute

fun NavGraphBuilder.webNavGraph(navController: NavController) {

    composable<WebRoute> { backStackEntry ->
        val route: WebRoute = backStackEntry.toRoute()
        val title = route.title
        val url = route.url

        WebViewScreen(navController,url, title)
    }
}
