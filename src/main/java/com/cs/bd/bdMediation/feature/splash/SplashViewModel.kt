package com.cs.bd.bdMediation.feature.splash

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.app.AppLifecycleManager
import com.cs.bd.bdMediation.app.UserAgreementManager
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase
import com.cs.bd.bdMediation.domain.splash.WaitForTeldeVexUseCase
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 闪屏 ViewModel
 */
class SplashViewModel(
    private val fetchHomeTabsUseCase: FetchHomeTabsUseCase,
    private val waitForTeldeVexUseCase: WaitForTeldeVexUseCase,
) : MviSEViewModel<SplashState, SplashContract>(SplashState(false)) {

    companion object {
        const val TAG = "SplashTag"
    }

    private var initStarted = false

    /**
     * The first call starts the startup sequence in viewModelScope, which is cancelled when the
     * ViewModel is cleared. A recreated activity composes the splash again with this ViewModel,
     * and its call starts nothing.
     */
    fun init(context: Context) {
        if (initStarted) return
        initStarted = true
        viewModelScope.launch {
            // Taken before the agreement and AB steps so the buy-channel wait is measured from the
            // start of init.
            val startTimestamp = System.currentTimeMillis()

            // 初始化协议
            if (!UserAgreementManager.isAgreed) {
                UserAgreementManager.agree()
            }

            // AB
            val abDeferred = async { ABManager.initAB() }

            // 买量
            val teldeVexDeferred = waitForTeldeVexUseCase(startTimestamp)

            // 等待
            val abInfo = abDeferred.await()
            // AB setup and the buy-channel wait run concurrently; both must finish before the
            // second AB pass and subscription setup.
            val channelInfo: TeldeVexBean? = teldeVexDeferred.await()

            // AF(buy channel)完成后对AB进行二次提取
            ABManager.initAfterAFBack()

            // 预加载首页Tab
            val fetchHomeTabsDeferred = async { fetchHomeTabsUseCase.init() }

            // init subscribe after af success
            SubscribeManager.init(abInfo)

            // 首次冷启动与其他启动使用不同的订阅入口
            if (AppLifecycleManager.isFirstColdStart) {
                // "1" is the first-cold-start entry and "3" is the entry for any other start.
                SubscribeRoute.launchSubscribe(context, "1")
            } else {
                SubscribeRoute.launchSubscribe(context, "3")
            }

            // The tab fetch overlaps the subscribe launch; home opens only after it completes.
            fetchHomeTabsDeferred.await()

            sendEffect(SplashEffect.NavToHome)

        }
    }
}
