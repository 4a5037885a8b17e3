/*
 * Holds what the statistic channels share: the "||" separator, the log-tag prefix and the routine
 * that passes a finished line to SessionManager.report. The policy chosen there decides whether an
 * ApiFeature is attached. Logger.enabled is reset from the app's loggable setting on every upload.
 */
package com.cs.bd.bdMediation.core.business.statistic

import android.content.Context

import com.cs.bd.bdMediation.app.AppConfig

import logging.Logger

import features.ApiFeature

import ralteza.SessionManager

abstract class BaseStatistic {
    val LOG_TAG: String = "MetaMeStatistic"
    val SEPARATOR = "||"

    //统计上传策略
    enum class SatisticsUploadPolicy {
        default_policy,
        immediately_always,
        immediately_care_switch
    }

    /**
     * Only the first policy in the vararg is read. With no policy, report gets no ApiFeature.
     * immediately_always adds ApiFeature(3, true, 0) and immediately_care_switch adds
     * ApiFeature(0, true, 0). default_policy matches neither branch, so nothing is reported. A
     * null buffer is sent as an empty string.
     */
    internal fun uploadStatisticData(context: Context?, logId: Int, funId: Int,
                                      data: StringBuffer?, vararg uploadPolicy: SatisticsUploadPolicy) {
        SessionManager.getInstance(context)
        Logger.enabled = AppConfig.isLoggable()
        if (uploadPolicy.isEmpty()) {
            SessionManager.getInstance(context).report(logId, funId, data?.toString() ?: "", null)
        } else {
            if (uploadPolicy[0] == SatisticsUploadPolicy.immediately_always) {
                SessionManager.getInstance(context).report(logId, funId, data?.toString()
                    ?: "", null, ApiFeature(3, true, 0))
            } else if (uploadPolicy[0] == SatisticsUploadPolicy.immediately_care_switch) {
                SessionManager.getInstance(context).report(logId, funId, data?.toString()
                    ?: "", null, ApiFeature(0, true, 0))
            }
        }
    }
}
