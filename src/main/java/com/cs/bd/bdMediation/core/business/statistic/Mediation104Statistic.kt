/*
 * Turns a call with many optional named fields into the ten-field 104 line. Each protocol field
 * takes the first non-null value among a chain of alias parameters, so callers can use their own
 * names for a value. The result is sent through Base103Statistic.upload with the application
 * instance as the context.
 */
package com.cs.bd.bdMediation.core.business.statistic

import com.cs.bd.bdMediation.app.MediationApp

object Mediation104Statistic : Base103Statistic() {

    /**
     * Makes the inherited upload send under log id 104, using the same field layout as the 103
     * channel.
     */
    override val logId = 104

    /**
     * Every field defaults to empty and funId defaults to 3460; a null field is sent empty.
     * statisticObject maps to sender and advertiseId to advertId.
     * The callers name the fields of each event in their own words; the names after funId say which
     * protocol field each of those words fills.
     */
    fun post104(
        operationCode: String? = null, statisticObject: String? = null,
        operationResult: String? = null, entrance: String? = null,
        tabCategory: String? = null, position: String? = null,
        associationObject: String? = null, advertiseId: String? = null, remark: String? = null,
        funId: Int = 3460,
        page: String? = null, pageId: String? = null, eventCategory: String? = null, opContentId: String? = null,
        tabType: String? = null, requestId: String? = null, place: String? = null, samplingId: String? = null,
        f_predictType: String? = null, function_id: String? = null, eventName: String? = null,
        cardId: String? = null, preCardId: String? = null, obj: String? = null, playId: String? = null,
        observerId: String? = null, opContentIdSub: String? = null, first_type_entrance: String? = null,
        result: String? = null, state: String? = null, scr_res: String? = null, extInfo2: String? = null,
        scene: String? = null, entranceName: String? = null, infoId: String? = null, resourceType: String? = null,
        cardPattern: String? = null, enterTabMode: String? = null, source: String? = null, category: String? = null,
        ps: String? = null, scr_from: String? = null, entranceType: String? = null, f_statisticsAction: String? = null,
        style: String? = null, tab: String? = null, actionId: String? = null, oType: String? = null, et: String? = null,
        buttonType: String? = null, btnType: String? = null, scr_fun: String? = null, pcf: String? = null,
        action: String? = null, opContentIdSub2: String? = null, cardSource: String? = null,
        operationType: String? = null, f_position: String? = null, type: String? = null,
        from: String? = null, screenPosition: String? = null, fromPosition: String? = null, categoryId: String? = null,
        log_position: String? = null, detail: String? = null, pge: String? = null, f_sceneDetail: String? = null,
        tabMoudule: String? = null,
        associatedObj: String? = null, element: String? = null, alarmTime: String? = null,
        moduleOperation: String? = null, pageNum: String? = null) {
        // In each chain the leftmost non-null argument wins and any later ones are dropped without
        // notice. For example, post104(page = "home", eventName = "x") sends "home" as the
        // operation code, and entrance = "a" with scene = "b" sends "a". An empty string is
        // non-null, so entrance = "" beats scene = "b" and the column stays empty.
        // associationObject beats associatedObj. advertiseId and remark have no aliases.
        upload(
            MediationApp.getInstance(), Statistic103Params(
                funId = funId,
                sender = statisticObject ?: cardId ?: preCardId ?: obj ?: playId ?: observerId ?: opContentIdSub
                    ?: first_type_entrance ?: "",
                operationCode = operationCode ?: page ?: pageId ?: eventCategory ?: opContentId ?: tabType ?: requestId
                    ?: place ?: samplingId ?: f_predictType ?: function_id ?: eventName ?: "",
                operationResult = operationResult ?: result ?: state ?: scr_res ?: extInfo2 ?: "",
                entrance = entrance ?: scene ?: entranceName ?: infoId ?: resourceType ?: cardPattern ?: enterTabMode
                    ?: source ?: category ?: ps ?: scr_from ?: entranceType ?: f_statisticsAction ?: "",
                tabCategory = tabCategory ?: style ?: tab ?: actionId ?: oType ?: et ?: buttonType ?: btnType ?: scr_fun
                    ?: pcf ?: action ?: opContentIdSub2 ?: cardSource ?: operationType ?: f_position ?: type ?: "",
                position = position ?: from ?: screenPosition ?: fromPosition ?: categoryId ?: log_position ?: detail
                    ?: pge ?: f_sceneDetail ?: tabMoudule ?: "",
                associatedObj = associationObject ?: associatedObj ?: element ?: alarmTime ?: moduleOperation
                    ?: pageNum ?: "",
                advertId = advertiseId ?: "",
                remark = remark ?: ""))
    }
}
