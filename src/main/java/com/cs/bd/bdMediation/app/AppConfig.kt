/*
 * Holds fixed build switches such as version name, channel, debug, test server and logging, and
 * works out install facts from values saved in MMKV. The first install version code and the first
 * start time are each written only when a read finds the -1 sentinel. After that, the saved value
 * is returned unchanged. Upgrade detection and the install-day count are built on these two saved
 * values.
 */
package com.cs.bd.bdMediation.app

import android.content.Context
import android.text.format.DateUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils
import packageinfo.PackageInfoUtils
import prefs.PreferenceUtil

/**
 * 应用配置
 *
 */
object AppConfig {
    private val mContext: MediationApp get() = MediationApp.instance

    val versionName: String get() = "1.0.8"
    fun getChannel(): Int = 200
    fun isDebug(): Boolean = false

    /**
     * 是否是测试服
     */
    fun isTestServer(): Boolean = false

    /**
     * 是否是购买用户测试
     *
     * 调试版且强制指定为购买用户
     */
    fun isBuyUserTesting(): Boolean = isDebug() && isForceBuyUser()

    /**
     * 是否强制指定为购买用户
     *
     * 此开关仅在调试版中生效
     */
    fun isForceBuyUser(): Boolean = false

    /**
     * 是否是 ML 测试服，与是否是测试服一致
     */
    val isMLTestServer: Boolean get() = isTestServer()

    /**
     * 是否升级自老版本
     */
    fun isUpgrade(): Boolean {
            val context: Context = MediationApp.instance
            // 当前版本号只读取一次并缓存
            if (PreferenceUtil.versionCode == -1) {
                PreferenceUtil.versionCode = PackageInfoUtils.getVersionCode(context, context.packageName)
            }
            // True when the saved version code is above the recorded first install version: a
            // saved 10 against the default 8 gives true, while 8 against 8 gives false.
            return PreferenceUtil.versionCode > getFirstInstallVersion()
        }
    fun isLoggable(): Boolean = false

    /**
     * 初始化首次启动时间和首次安装版本
     */
    fun init() {
        // Reading this getter saves the current time if none is recorded yet, so init fixes the
        // first start at startup.
        firstStartTime
        getFirstInstallVersion()
    }

    /**
     * 首次安装的版本
     */
    fun getFirstInstallVersion(): Int {
        val firstInstallVersion = StoreUtils.mmkv.getInt(KEY_FIRST_INSTALL_VC, -1)
        return if (firstInstallVersion != -1) {
            firstInstallVersion
        } else {
            val currInstallVC = 8 // 未记录时默认记为 8
            // Saving the default means later calls return 8 through the saved branch.
            StoreUtils.mmkv.encode(KEY_FIRST_INSTALL_VC, currInstallVC)
            currInstallVC
        }
    }

    /**
     * 获得首次启动的时间戳
     *
     *  * 以本地存储为主，如果本地存储没有则记录当前时间
     *
     *
     * @return 毫秒
     */
    val firstStartTime: Long
        get() {
            var firstStartTime = StoreUtils.mmkv.getLong(KEY_FIRST_START_TIME_NEW, -1L)
            if (firstStartTime != -1L) {
                return firstStartTime
            }
            val currFirstStartTime = System.currentTimeMillis()
            StoreUtils.mmkv.encode(KEY_FIRST_START_TIME_NEW, currFirstStartTime)
            firstStartTime = currFirstStartTime
            return firstStartTime
        }

    /**
     * 安装天数
     */
    fun getInstallDays(): Int {
            val currTime = System.currentTimeMillis()
            val startTime = firstStartTime
            // For example, a first start 30 hours ago gives 30h / 24h, which truncates to 1, plus
            // 1 for day 2; within the first 24 hours the result is 1.
            return ((currTime - startTime) / DateUtils.DAY_IN_MILLIS).toInt() + 1 // 现在是第几个24小时，+1就是第几天
        }

    private const val KEY_FIRST_INSTALL_VC = "key_first_install_vc"

    /** 首次启动时间戳  */
    private const val KEY_FIRST_START_TIME_NEW = "key_first_start_time"
}
