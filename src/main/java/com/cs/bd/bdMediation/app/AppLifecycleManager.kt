/*
 * Tracks process-wide foreground and background changes through ProcessLifecycleOwner and keeps a
 * saved launch counter. Going to the background marks the next return to the foreground as a hot
 * start. Each onStart posts an app_start statistic with "2" for hot and "1" otherwise, and only
 * hot starts are passed on to the registered splash listeners. init must run before the
 * launch-count checks mean anything, because it loads and increments the saved count.
 */
package com.cs.bd.bdMediation.app

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils

object AppLifecycleManager : DefaultLifecycleObserver {
    private const val TAG = "AppLifecycleManager"
    /**
     * Starts at 1, so isFirstColdStart reads true until init replaces it with the saved count.
     */
    private var _appLaunchCount = 1
    /**
     * Keyed by tag: registering the same tag again replaces the earlier listener, and
     * LinkedHashMap keeps notification in registration order.
     */
    private val mSplashListenerMap: MutableMap<String, ISplashListener> = LinkedHashMap()

    private fun doOnEnterBackground(context: Context) {
        LogUtils.d(TAG, "[App生命周期检测] 进入后台")
        isHotStart = true
        for (listener in mSplashListenerMap.values) {
            listener.onEnterBackground()
        }
    }

    private fun doOnEnterForeground(context: Context) {
        LogUtils.d(TAG, "[App生命周期检测] 返回前台 是否为热启动[" + isHotStart + "]")
        Mediation104Statistic.post104("app_start",
            null,
            null,
            if (isHotStart) "2" else "1"
        )
        if (isHotStart) {
            //进入过后台后返回前台（热启动），才通知监听器
            for (listener in mSplashListenerMap.values) {
                listener.onEnterForeground()
            }
        }
    }

    var isHotStart: Boolean = false

    private fun initLaunchCount() {
        isHotStart = false
        // On the very first launch, the saved 0 becomes 1, which is what isFirstColdStart checks;
        // the third launch saves 3.
        _appLaunchCount = StoreUtils.getInt("key_app_start_count", 0) + 1
        StoreUtils.put("key_app_start_count", _appLaunchCount)
    }

    fun getAppLaunchCount(): Int {
        return _appLaunchCount
    }

    /**
     * 初始化应用生命周期监听器和启动计数。
     *
     * 此方法注册一个监听器来捕获应用的前后台切换，并初始化应用的启动计数。
     */
    fun init() {
        //通过ProcessLifecycleOwner绑定Lifecycle，监听应用的前后台切换
        val processLifecycle = ProcessLifecycleOwner.get()
        // Removing first means repeated init calls leave a single registration. addObserver
        // replays events up to the current state, so onStart can fire here before initLaunchCount
        // resets isHotStart.
        processLifecycle.lifecycle.removeObserver(this)
        processLifecycle.lifecycle.addObserver(this)

        //初始化启动次数
        initLaunchCount()
    }

    val isFirstColdStart: Boolean
        /**
         * 用于区分同一个冷启动的会话，比如有的应用会在启动页和启动后的第一个页面都嵌入广告  
         * 或者区分app刚安装后第一次打开加载广告  
         */
        get() {
            //这里要放在initLaunchCount()后面，确保第一次打开之前已经+1了
            return _appLaunchCount == 1
        }

    /**
     * 判断今天是否是应用的首次启动。
     *
     * 判定逻辑：
     * 1. 获取存储中的标志位 `key_is_today_first_start`，默认为 `true`。
     * 2. 首次冷启动时 (`isFirstColdStart` 为 `true`)，返回 `false`，
     * 这样可以确保首次冷启动不被视为“今日首次启动”。
     * 3. 否则直接返回存储中的标志位，调用 [markTodayLaunch] 后该标志位为 `false`。
     *
     * @return Boolean `true` 如果当前是今天的首次启动（非首次冷启动），否则 `false`。
     */
    val isTodayFirst: Boolean
        get() {
            val isFirstStartToday = StoreUtils.getBoolean("key_is_today_first_start", true)
            val isFirstStartThisCycle = !isFirstColdStart && isFirstStartToday
            return isFirstStartThisCycle
        }

    fun markTodayLaunch() {
        StoreUtils.put("key_is_today_first_start", false)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        doOnEnterForeground(MediationApp.instance)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        doOnEnterBackground(MediationApp.instance)
    }

    fun registerSplashListener(tag: String, listener: ISplashListener) {
        mSplashListenerMap[tag] = listener
    }

    fun unregisterSplashListener(tag: String) {
        mSplashListenerMap.remove(tag)
    }
}
