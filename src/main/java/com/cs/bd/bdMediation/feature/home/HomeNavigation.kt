/*
 * Registers the home and about-us screens in the navigation graph. Each screen is matched by its
 * route type and receives the same NavController so it can navigate onward.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.cs.bd.bdMediation.feature.home.about.AboutUsRoute
import com.cs.bd.bdMediation.feature.home.about.AboutUsScreen

/**
 * 主页导航
 */
fun NavGraphBuilder.homeNavGraph(
    navController: NavController
) {
    composable<HomeRoute> {
        HomeScreen(navController)
    }
    // 关于页面
    composable<AboutUsRoute> {
        AboutUsScreen(navController)
    }
}
