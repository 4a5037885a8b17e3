/*
 * Builds the 59 channel's line by combining the caller's values with device, time, package,
 * country, ad-id and session fields, then queues it directly as an UploadTask. post59 is the
 * public entry and maps its arguments onto upload's columns. The three opcode constants are values
 * a caller can pass as opCode. Each upload also writes a short debug summary.
 */
package com.cs.bd.bdMediation.core.business.statistic

import android.content.Context

import logging.Logger

import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import tasks.UploadTask

import ralteza.AdIdHelper
import ralteza.SessionManager

object Commerce59Statistic : BaseStatistic() {

    private const val LOG_ID = 59

    /**公共数据*/
    private fun upload(
        context: Context, statisticsObject: String = "", operatorCode: String = "",
        operatorResult: String = "", entrance: String = "", type: String = "",
        position: String = "", associationObject: String = "",
        remark1: String = "", remark2: String = ""
    ) {
        // The line has 22 fields, each followed by "||" including the last, so unlike the 103 line
        // it ends with a separator. The fields "200", "8", "1.0.8", "GOOGLE" and "-1" are fixed.
        // The ad id is fetched twice and fills two columns.
        val data = StringBuffer()
            .append(LOG_ID).append(SEPARATOR)//日志id
            .append(DeviceInfoUtils.getAndroidID(context)).append(SEPARATOR)//android id
            .append(Logger.formatTime(System.currentTimeMillis())).append(SEPARATOR)//时间戳      已格式化
            .append(context.packageName).append(SEPARATOR)//包名
            .append(statisticsObject).append(SEPARATOR)//统计对象
            .append(operatorCode).append(SEPARATOR)//操作代码
            .append(operatorResult).append(SEPARATOR)//操作结果
            .append(DeviceInfoUtils.getSimCountryISO(context)).append(SEPARATOR)//国家代码
            .append("200").append(SEPARATOR)//体系id
            .append("8").append(SEPARATOR)//版本码
            .append("1.0.8").append(SEPARATOR)//版本号
            .append(entrance).append(SEPARATOR)//入口
            .append("GOOGLE").append(SEPARATOR)
            .append(position).append(SEPARATOR)//位置
            .append(AdIdHelper.getGaIdFromProvider(context)).append(SEPARATOR)//广告ID
            .append(SessionManager.getSessionId(context)).append(SEPARATOR)
            .append(associationObject).append(SEPARATOR)//关联对象
            .append("-1").append(SEPARATOR)
            .append(type).append(SEPARATOR)//类型
            .append(AdIdHelper.getGaIdFromProvider(context)).append(SEPARATOR)//gid
            .append(remark1).append(SEPARATOR)//备注1
            .append(remark2).append(SEPARATOR)
        // Unlike the 103/104 path, no upload policy or ApiFeature is involved; the raw line goes
        // into an UploadTask run by the manager.
        val manager = SessionManager.getInstance(context)
        manager.execute(UploadTask(manager, data.toString()))

        // The summary holds only the caller-supplied values, not the device, time or ad-id fields.
        var tag = "${LOG_TAG}_$LOG_ID"
        var str = "   /统计对象 : $statisticsObject   /操作代码 : $operatorCode   /操作结果 : $operatorResult   /入口 : $entrance   " +
            "/位置 : $position   /关联对象 : $associationObject   /备注1 : $remark1   /备注2 : $remark2"
        LogUtils.d(tag, str)
    }

    /**
     * Opcode values for post59; opCode itself accepts any string.
     */
    const val SUB_PAGE_SHOW = "f000"
    const val SUB_PAGE_CLICK = "j005"
    const val SUB_PURCHASE_FAILURE = "c000"

    /**
     * Uses the application instance as the context, so callers need no Context. orderId and
     * remark2 default to empty and failCode to 1.
     */
    fun post59(
        opCode: String,
        scene: String,
        productId: String,
        orderId: String = "",
        style: String,
        failCode: Int = 1,
        remark2: String = ""
    ) {
        // post59 always sends type "2". The scene goes in the entrance column, the product ids in the
        // statistics-object column, failCode (the result) in the operation-result column, orderId in
        // the position column, style in remark1, and associationObject stays empty.
        upload(
            MediationApp.getInstance(),
            statisticsObject = productId,
            operatorCode = opCode,
            operatorResult = failCode.toString(),
            entrance = scene,
            type = "2",
            position = orderId,
            remark1 = style,
            remark2 = remark2
        )
    }
}
