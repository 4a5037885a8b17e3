/*
 * Reports A/B-test request and retention events through the 104 channel with funId 534, throttled
 * per business id. Each method keeps its last send time in storage under its own key suffixed with
 * the id, so the two events and different ids throttle independently. The time is saved only after
 * post104 has been called.
 */
package com.cs.bd.bdMediation.core.business.statistic

import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils

object AbTest104Statistic {
    private val TAG = "MetaMeStatistic_104"
    private val key_ab_request_upload_time = "key_ab_request_upload_time"
    private val key_ab_retention_upload_time = "key_ab_retention_upload_time"

    /**
     * sId fills the entrance column and status the association-object column; remark and
     * operationResult pass through unchanged.
     */
    fun postAbRequest(sId: Int, status: Int, remark: String = "", operationResult: String = "1") {
        val key = "${key_ab_request_upload_time}_$sId"
        val lastUploadTime = StoreUtils.getLong(key, 0L)
        // 距上次上报的整小时数不超过8则不上报
        if ((System.currentTimeMillis() - lastUploadTime) / 3600000L <= 8L) {
            LogUtils.d(TAG, "业务id[$sId] 离上次上报【ab_request】事件不足8小时，不上报")
            return
        }

        Mediation104Statistic.post104(
            operationCode = "ab_request",
            entrance = sId.toString(),
            associationObject = status.toString(),
            remark = remark,
            funId = 534,
            operationResult = operationResult
        )

        StoreUtils.put(key, System.currentTimeMillis())
    }

    /**
     * Uses the same floored-hours throttle under its own key. abtest_id fills the tab-category
     * column and filter_id the position column.
     */
    fun postAbRetention(sId: Int, filter_id: Int, abtest_id: Int, operationResult: String = "1") {
        val key = "${key_ab_retention_upload_time}_$sId"
        val lastUploadTime = StoreUtils.getLong(key, 0L)
        // 距上次上报的整小时数不超过8则不上报
        if ((System.currentTimeMillis() - lastUploadTime) / 3600000L <= 8L) {
            LogUtils.d(TAG, "业务id[$sId] 离上次上报【ab_retention】事件不足8小时，不上报")
            return
        }

        Mediation104Statistic.post104(
            operationCode = "ab_retention",
            entrance = sId.toString(),
            tabCategory = abtest_id.toString(),
            position = filter_id.toString(),
            funId = 534,
            operationResult = operationResult
        )

        StoreUtils.put(key, System.currentTimeMillis())
    }
}
