/*
 * Sleep stages a duration can be split by, each holding the string resource id of its title.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import app.resources.StringResources

enum class SleepType(val titleId: Int) {
    Awake(StringResources.sl_statistic_Day_Stage_Awake),
    Light(StringResources.sl_statistic_Day_Stage_Light),
    Deep(StringResources.sl_statistic_Day_Stage_Deep),

}
