/*
 * Runs app startup in two stages. Setup that does not depend on the user agreement runs
 * synchronously in onCreate, and the rest runs once the agreement is accepted. If the saved flag
 * already says agreed, the second stage starts at once. Otherwise a coroutine on the IO scope
 * waits for emissions from UserAgreementManager. The second stage switches to the main thread to
 * register the lifecycle observer.
 */
package com.cs.bd.bdMediation.app

import android.app.Application
import com.cs.bd.bdMediation.core.business.teldeVex.BuySdkHelper
import com.cs.bd.bdMediation.core.business.statistic.StatisticsManagerProxy
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.feature.subscribe.MediationSubSceneFactory
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils
import com.google.firebase.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import zlc.season.downloadx.utils.LOG_ENABLE

class AppInitializer {
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others in this
     * scope.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        const val TAG = "AppInitializer"
    }

    private fun initBeforeAgreement(application: Application) {
        // 确保日志开关在最早期设置
        b_2.a = AppConfig.isLoggable()

        // 初始化 MMKV 把 MMKV 相关的需要提前放到这里
        StoreUtils.init(application)
        // 初始化统计信息
        StatisticsManagerProxy.init(application)
        MusicPlayer.init()

        // 下载库日志开关
        LOG_ENABLE = AppConfig.isLoggable()
        SubscribeManager.initBeforeAgreement(MediationSubSceneFactory())
        BuySdkHelper.initBuyChanelSdk(application)
    }

    /**
     * 在用户同意协议后，完成剩余的同步初始化任务。
     */
    private fun initAfterAgreed(application: Application) {

        LogUtils.w(TAG, "用户同意用户协议，开始初始化")

        // 在主线程初始化应用生命周期管理器，确保其监听的有效性。
        coroutineScope.launch {
            // The process lifecycle must be observed from the main thread; immediate skips a
            // re-dispatch when the caller is already there.
            withContext(Dispatchers.Main.immediate) {
                AppLifecycleManager.init()
            }
        }
    }

    fun onCreate(app: Application) {
        LogUtils.w(TAG, "开始初始化")
        initBeforeAgreement(app)

        val isAgreed = UserAgreementManager.isAgreed
        if (isAgreed) {
            // 已同意协议：直接执行初始化
            initAfterAgreed(app)
        } else {
            LogUtils.w(TAG, "用户未同意用户协议，等待用户同意")

            // 未同意协议：协程监听协议同意事件
            coroutineScope.launch {
                // The emitted value is ignored, so every emission runs initAfterAgreed. The
                // collection never completes, so this coroutine stays active for the life of the
                // scope. Because the flow replays 1 value, an agree() call made before collection
                // starts is still delivered.
                UserAgreementManager.agreementFlow.collectLatest { agreed ->
                    initAfterAgreed(app)
                }

            }
        }
    }
}
