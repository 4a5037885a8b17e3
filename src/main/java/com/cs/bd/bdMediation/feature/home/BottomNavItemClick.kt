/*
 * Handles a bottom navigation tab tap. It posts a statistic with the one-based tab position, marks
 * the tab as selected, and then navigates to that tab's route.
 */
package com.cs.bd.bdMediation.feature.home

import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic

class BottomNavItemClick(
    private val index: Int,
    private val navController: NavHostController,
    private val navigationItem: BottomNavigationItem,
    private val navigationSelectedItem: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The position is one-based, so index 0 is posted as "1".
        Mediation104Statistic.post104("c000_all_page", position = (index + 1).toString())
        navigationSelectedItem.intValue = index
        navController.navigate(navigationItem.route) {
            navController.currentDestination?.run {
                // The current destination itself is popped with its state saved, so switching tabs
                // swaps screens instead of stacking them, and restoreState brings back a tab's
                // saved stack.
                popUpTo(id) {
                    saveState = true
                    inclusive = true
                }
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}
