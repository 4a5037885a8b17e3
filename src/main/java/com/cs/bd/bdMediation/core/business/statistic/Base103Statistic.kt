/*
 * Joins a Statistic103Params into one "||"-separated line and submits it with the
 * immediately_always policy under the subclass's logId. Subclasses change only logId, so every
 * channel built on it shares one field order. A labelled copy of the same fields can also go to
 * the verbose log.
 */
package com.cs.bd.bdMediation.core.business.statistic

import android.content.Context
import android.util.Log

import com.google.firebase.b_2

abstract class Base103Statistic : BaseStatistic() {

    /**
     * Open so that subclasses can replace it; the overriding value is what upload passes on as the
     * log id.
     */
    open val logId: Int = 103

    fun upload(context: Context, params: Statistic103Params) {
        // The field order is fixed as funId, sender, operation code, result, entrance, tab
        // category, position, associated object, advert id and remark. These ten fields have nine
        // separators and no trailing one.
        val data = StringBuffer()
            .append(params.funId).append(SEPARATOR)
            .append(params.sender).append(SEPARATOR)
            .append(params.operationCode).append(SEPARATOR)
            .append(params.operationResult).append(SEPARATOR)
            .append(params.entrance).append(SEPARATOR)
            .append(params.tabCategory).append(SEPARATOR)
            .append(params.position).append(SEPARATOR)
            .append(params.associatedObj).append(SEPARATOR)
            .append(params.advertId).append(SEPARATOR)
            .append(params.remark)
        uploadStatisticData(
            context,
            logId,
            params.funId,
            data,
            SatisticsUploadPolicy.immediately_always
        )

        // The labelled copy is logged only when b_2.a is true; the upload above runs either way.
        if (b_2.a) {
            var tag = "${LOG_TAG}_$logId"
            var str = "/功能点ID : ${params.funId}   /统计对象 : ${params.sender}   " +
                "/操作代码 : ${params.operationCode}   /操作结果 : ${params.operationResult}   " +
                "/入口 : ${params.entrance}   /Tab分类 : ${params.tabCategory}   " +
                "/位置 : ${params.position}   /关联对象 : ${params.associatedObj}   " +
                "/广告ID : ${params.advertId}   /备注 : ${params.remark}"
            if (b_2.a) {
                Log.v(tag, str)
            }
        }
    }
}
