/*
 * Holds fixed network settings: call and read timeouts of 30 each, and an offline cache duration
 * of 24.
 */
package com.cs.bd.bdMediation.global.config.network

object ConfigNetwork {
    /**
     * 网络请求超时连接时长
     */
    const val CALL_TIME_OUT: Long = 30
    /**
     * 网络读取超时连接时长
     */
    const val READ_TIME_OUT: Long = 30

    /**
     * 最大离线缓存有效时长
     */
    const val MAX_OFFLINE_CACHE_DURATION: Int = 24

}
