package com.cs.bd.bdMediation.core.business.statistic

import com.cs.bd.bdMediation.app.MediationApp

object Mediation104Statistic : Base103Statistic() {

    /**
     * Overriding the id makes the base upload report under 104 and log with the tag suffix _104.
     */
    override val logId = 104

    /**
     * Every field except operationCode defaults to empty and funId defaults to 3460.
     * statisticObject maps to sender and advertiseId to advertId.
     */
    fun post104(
        operationCode: String, statisticObject: String = "",
        operationResult: String = "", entrance: String = "",
        tabCategory: String = "", position: String = "",
        associationObject: String = "", advertiseId: String = "", remark: String = "",
        funId: Int = 3460) {
        upload(
            MediationApp.getInstance(), Statistic103Params(
                funId = funId,
                sender = statisticObject,
                operationCode = operationCode,
                operationResult = operationResult,
                entrance = entrance, tabCategory = tabCategory,
                position = position, associatedObj = associationObject, advertId = advertiseId,
                remark = remark))
    }
}
