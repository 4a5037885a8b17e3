/*
 * Holds sleep quality report text as three strings.
 */
package com.cs.bd.bdMediation.data.model.sleepReport

data class SleepQualityReport(
    val report1:String,
    val report2:String,
    val about:String
){
    companion object {
        /**
         * A shared instance whose three fields are all empty.
         */
        val defaultValue = SleepQualityReport("","","")
    }
}
