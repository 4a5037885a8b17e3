/*
 * Wraps a NavController with navigation helpers that skip going to the page already on top and use
 * single-top launches, and keeps a per-route map of modal dialog states. The typed and string
 * toDestination calls check the current destination first, then navigate. toDestinationWithBundle
 * goes through the private navigate, which tries a deep-link match so that a Bundle can be passed.
 * showDialogScreen and hideDialogScreen fetch the shared ModalState through getModalState and
 * toggle it.
 */
package com.cs.bd.bdMediation.feature.route

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.navOptions
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.widgets.ModalState
import com.cs.bd.bdMediation.global.widgets.ModalValue

object NavControllerHelper {

    /**
     * Seeded with one Hidden entry; getModalState adds the others lazily and keeps one instance
     * per route.
     */
    private val modalMap = mutableMapOf<String, ModalState>("route_root_dialog" to ModalState(ModalValue.Hidden))


    fun <T : Any> toDestination(
        navController: NavController,
        route: T,
        popBackStack: Boolean = false
    ) {
        val currentDestination = navController.currentBackStackEntry?.destination
        // Compares the destination's route class with the route object's class, so the same screen
        // with different arguments is also refused.
        if (currentDestination?.hasRoute(route::class) == true) {
            // 相同页面不允许跳转
            LogUtils.e(TAG, "不允许跳转到相同页面$route")
            return
        }

        navController.navigate(route) {
            singleTopBuilder(this)
            if (popBackStack) {
                // The builder lambda runs while the options are built, before navigating, so the
                // current entry is popped before the new one is pushed.
                navController.popBackStack()
            }
        }
    }

    fun toDestination(
        navController: NavController,
        route: String,
        popBackStack: Boolean = false,
    ) {
        // Exact string match; an empty back stack gives "", which differs from any non-empty
        // route.
        if (currentScreen(navController) == route) {
            // 相同页面不允许跳转
            LogUtils.e(TAG, "不允许跳转到相同页面$route")
            return
        }

        navController.navigate(route) {
            singleTopBuilder(this)
            if (popBackStack) {
                navController.popBackStack()
            }
        }
    }

    // 核心导航封装
    @SuppressLint("RestrictedApi")
    private fun navigate(
        navController: NavController,
        route: String,
        args: Bundle,
        navOptions: NavOptions? = navOptions {
            singleTopBuilder(this)
        },
        navigatorExtras: Navigator.Extras? = null
    ) {
        // Turns the route into the deep-link URI form used for route destinations.
        val fullRoute = NavDestination.Companion.createRoute(route)
        val request = NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(fullRoute))
            .build()

        // 尝试匹配已注册的 deep link
        val matchedDeepLink = navController.graph.matchDeepLink(request)
        // Only the matched path passes args; the fallback navigates by route string alone.
        if (matchedDeepLink != null) {
            // 找到了匹配的 destination，传入 arguments
            navController.navigate(
                resId = matchedDeepLink.destination.id,
                args = args,
                navOptions = navOptions,
                navigatorExtras = navigatorExtras
            )
        } else {
            // 没有通过 deep link 注册 → fallback 到普通字符串路由
            navController.navigate(route, navOptions, navigatorExtras)
        }
    }


    fun toDestinationWithBundle(
        navController: NavController,
        route: String,
        bundle: Bundle,
        navOptions: NavOptions? = navOptions {
            // Passing null instead drops single-top behaviour.
            launchSingleTop = true
        },
    ) {
        navigate(
            navController = navController,
            route = route,
            args = bundle,
            navOptions = navOptions,
            navigatorExtras = null,
        )
    }


    private fun singleTopBuilder(builder: NavOptionsBuilder) {
        // 栈顶已是目标页面时不重复创建
        builder.launchSingleTop = true
    }


    fun currentScreen(navController: NavController): String =
        navController.currentBackStackEntry?.destination?.route ?: ""


    fun getModalState(route: String): ModalState {
        // Missing routes get a Hidden state, which is stored so later calls return the same
        // instance.
        val state = modalMap[route] ?: ModalState(ModalValue.Hidden)
        if (!modalMap.containsKey(route)) {
            modalMap[route] = state
        }
        return state
    }


    fun hideDialogScreen(route: String) {
        val modalState = getModalState(route)
        modalState.hide()
    }

    fun navigateUp(
        navController: NavController,
    ) {
        navController.navigateUp()
    }

    fun previousDestination(navController: NavController): String {
        return navController.previousBackStackEntry?.destination?.route ?: ""
    }


    fun safePopBackStack(navController: NavController) {
        // 获取当前栈顶页面的 Lifecycle（代表当前页面）
        val currentState: Lifecycle.State? = navController
            .currentBackStackEntry
            ?.lifecycle
            ?.currentState

        // 仅当前页面处于 RESUMED 时才出栈
        if (currentState == Lifecycle.State.RESUMED) {
            // Runs only for a RESUMED entry, so calls while it is still starting or already
            // leaving do nothing.
            navController.popBackStack()
        }
    }

    const val TAG = "NavControllerHelper"

    fun showDialogScreen(route: String) {
        val modalState = getModalState(route)
        modalState.show()
    }
}
