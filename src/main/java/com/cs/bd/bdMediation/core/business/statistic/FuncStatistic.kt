/*
 * Groups the 104 events that follow one data request under V101: the request start, its result
 * with elapsed time and error text, and the wait time with cache info. Each goes through post104
 * with the default funId 3460. They differ only in operation code and in which columns carry which
 * values.
 */
package com.cs.bd.bdMediation.core.business.statistic

import com.cs.bd.bdMediation.global.utils.TimeUtils

/**
 * 功能点统计
 */
object FuncStatistic {

    object V101{

        fun uploadDataRequest(position:String) {
            Mediation104Statistic.post104(
                operationCode = "t000_data_request",
                position = position
            )
        }

        /**
         * The elapsed time since startTime comes from TimeUtils.getDuration. An omitted errorMsg
         * leaves the tab-category column empty.
         */
        fun uploadDataRequestRe(position: String,result: Int, startTime: Long, errorMsg: String = "") {
            Mediation104Statistic.post104(
                operationCode = "t000_data_request_re",
                statisticObject = "$result",                                        //结果
                entrance = TimeUtils.getDuration(startTime).toString(),             //请求耗时
                tabCategory = errorMsg,                                             //错误信息
                position = position
            )
        }

        /**
         * The Boolean result is sent as "1" or "0", and the elapsed wait fills the sender column.
         */
        fun uploadDataWaitTime(reqStartTime: Long, result: Boolean, position: String, cache: String = "") {
            Mediation104Statistic.post104(
                operationCode = "t000_data_wait_time",
                statisticObject = TimeUtils.getDuration(reqStartTime).toString(),   //等待时长
                entrance = if(result) "1" else "0",                     //结果
                tabCategory = cache,                                                //缓存
                position = position
            )
        }
    }
}
