/*
 * Defines the bottom navigation tabs. Each tab pairs a label string resource with selected and
 * unselected icon resources and a route object used for navigation. The companion factory builds a
 * new list of the three tabs on every call.
 */
package com.cs.bd.bdMediation.feature.home

import app.resources.DrawableIds
import app.resources.StringResources

/**
 * labelResId falls back to -1 when no label is given, but every item built below passes one.
 */
data class BottomNavigationItem(
    val labelResId: Int = -1,
    val iconSelectedId: Int,
    val iconDefaultId: Int,
    val route: Any
) {
    companion object {
        /**
         * Returns the Meditation, HomeSleep and Statistics entries in that order.
         */
        fun bottomNavigationItems(): List<BottomNavigationItem> {
            return listOf(
                BottomNavigationItem(
                    labelResId = StringResources.sl_sleepaid,
                    iconSelectedId = DrawableIds.ic_tagbar_meditationa_on,
                    iconDefaultId = DrawableIds.ic_tagbar_meditation_off,
                    route = Meditation
                ),
                BottomNavigationItem(
                    labelResId = StringResources.sl_sleep,
                    iconSelectedId = DrawableIds.ic_tagbar_sleep_on,
                    iconDefaultId = DrawableIds.ic_tagbar_sleep_off,
                    route = HomeSleep
                ),
                BottomNavigationItem(
                    labelResId = StringResources.sl_statistic,
                    iconSelectedId = DrawableIds.ic_tagbar_data_on,
                    iconDefaultId = DrawableIds.ic_tagbar_data_off,
                    route = Statistics
                )
            )
        }
    }
}
