/*
 * Formats a minute count as hours and minutes using localized unit strings from the app instance.
 * For example, 135 gives "2", the hour unit, "15" and the minute unit, joined with no separators.
 */
package com.cs.bd.bdMediation.domain.sleepQualityReport

import app.resources.StringResources
import com.cs.bd.bdMediation.app.MediationApp

object QualityReportUtils {

    internal fun getTimeStr(sleepDurationMin: Long): String {
        val instance = MediationApp.instance
        return listOf<String?>(
            (sleepDurationMin / 60).toString(),
            instance.getString(StringResources.sl_statistic_Sleeptime_hourunit),
            (sleepDurationMin % 60).toString(),
            instance.getString(StringResources.sl_statistic_Sleeptime_minunit)
        ).joinToString("")
    }
}
