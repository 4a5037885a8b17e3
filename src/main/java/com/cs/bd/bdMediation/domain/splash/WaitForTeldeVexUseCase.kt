/*
 * Waits for buy-attribution info on a background dispatcher. Then, on the first cold start only,
 * it either asks AFGCDHelper for the attribution when the SDK reports organic, or posts a 104
 * statistic carrying the campaign and TeldeVex values. Whichever path runs, the result is
 * BuySdkHelper.getTeldeVexBean(), read after those steps.
 */
package com.cs.bd.bdMediation.domain.splash

import android.content.Context

import com.cs.bd.bdMediation.app.AppLifecycleManager
import com.cs.bd.bdMediation.core.business.teldeVex.AFGCDHelper
import com.cs.bd.bdMediation.core.business.teldeVex.BuySdkHelper
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 等待买量信息
 */
class WaitForTeldeVexUseCase(private val context: Context) {
    /**
     * withContext waits for its child coroutines, so the async block has finished before invoke
     * returns and the Deferred it returns is already complete.
     */
    suspend operator fun invoke(appStartTimestamp: Long): Deferred<TeldeVexBean?> = withContext(Dispatchers.Default) {
        async {
            // 等待获取买量信息
            BuySdkHelper.waitForBuyInfo(16_000)

            // Branch order matters: the second branch runs only when the first did not match, so
            // it covers a first cold start that is not organic. Later starts skip both branches.
            when {
                AppLifecycleManager.isFirstColdStart && BuySdkHelper.isSdkOrganic() -> {
                    // 首次冷启动且是自然量 去请求AF GCD API
                    LogUtils.d("SplashTag", "买量sdk返回自然，请求GCD API获取买量身份")
                    AFGCDHelper.request(context, appStartTimestamp)
                }

                AppLifecycleManager.isFirstColdStart -> {
                    // 首次冷启动且不是自然量 上报信息
                    LogUtils.d("SplashTag", "是买量用户，不请求AF GCD API")
                    Mediation104Statistic.post104(
                        operationCode = "t000_user_iden",
                        statisticObject = "1",
                        position = "1",
                        advertiseId = BuySdkHelper.getTeldeVexCampaign(),
                        remark = BuySdkHelper.getTeldeVex(),
                    )
                }
            }

            BuySdkHelper.getTeldeVexBean()
        }
    }
}
