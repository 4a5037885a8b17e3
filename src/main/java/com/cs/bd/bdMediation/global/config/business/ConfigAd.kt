/*
 * Central ad configuration: a load timeout, ad unit IDs for each placement and numeric location
 * codes for each placement. Each AdVId value is picked between a test ID and a release ID.
 * AdLocation codes 7 to 10 share their names with AdVId entries.
 */
package com.cs.bd.bdMediation.global.config.business

import com.cs.bd.bdMediation.app.AppConfig
import kotlin.time.Duration.Companion.seconds

object ConfigAd {

    /**
     * Sixty seconds expressed in milliseconds, which is 60000.
     */
    val AD_TIME_OUT = 60.seconds.inWholeMilliseconds

    object AdVId {


        /**
         * Each ID is fixed when AdVId is first accessed, because object properties initialise only
         * once. The test value is used only if AppConfig.isTestServer() is true at that moment.
         * For example, splashHotStart becomes 50002687 on the test server and 50002885 otherwise.
         */
        val splashColdStartFirst = adId(50002683, 50002883)
        val splashColdStartNormal = adId(50002685, 50002884)
        val splashHotStart = adId(50002687, 50002885)
        val VIPModuleUnlock = adId(50002689, 50002886)
        val FreeModuleUnlock = adId(50002691, 50002887)
        val ChangePic = adId(50002693, 50002888)
        val VIPModuleResult = adId(50002695, 50002889)

        /**
         * 首次进入功能拦截 8
         */
        val ModuleFirstClick = adId(50002697, 50002890)

        /**
         * VIP功能 解锁结果 9
         */
        val VIPModuleUnlock2 = adId(50002699, 50002891)

        /**
         * Free功能 解锁结果 10
         */
        val FreeModuleResult = adId(50002701, 50002892)

        // 测试服用测试环境的 ID，否则用正式环境的 ID
        private fun adId(
            testEnvironment: Int,
            releaseEnvironment: Int
        ) = testEnvironment.takeIf { AppConfig.isTestServer() } ?: releaseEnvironment

    }

    /**
     * Location codes run from 0 to 10, and no constant here uses 3.
     */
    object AdLocation {

        // ===========================开屏==================================

        /**
         * 冷启动 第一次进入APP
         */
        const val SplashColdStartFirst = 0

        /**
         * 冷启动 第2+次进入APP
         */
        const val SplashColdStartNormal = 1

        /**
         * 热启动
         */
        const val SplashHotStart = 2


        // ===========================模块跳转==================================

        /**
         * VIP功能 解锁页
         */
        const val VIPModuleUnlock = 4

        /**
         * Free功能 解锁页
         */
        const val FreeModuleUnlock = 5

        /**
         * 首页 免费Free功能 更改图片
         */
        const val ChangePic = 6


        // ===========================成功后==================================

        /**
         * VIP功能 解锁结果
         */
        const val VIPModuleResult = 7

        /**
         * 首次进入功能拦截 8
         */
        const val ModuleFirstClick = 8

        /**
         * VIP功能 解锁结果 9
         */
        const val VIPModuleUnlock2 = 9

        /**
         * Free功能 解锁结果 10
         */
        const val FreeModuleResult = 10

    }
}
