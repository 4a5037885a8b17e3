/*
 * Sets up the statistics SessionManager when the app starts. It replaces the page whitelist with a
 * set of activity classes. On the first call only, it stores the package name and teldeVex value
 * and points AdContentProvider at a package-derived authority. On a test-server build it also
 * switches ServerConfig to the test server before the logging flag is finally set.
 */
package com.cs.bd.bdMediation.core.business.statistic

import android.app.Application
import android.text.TextUtils
import android.util.Log
import ralteza.SessionManager
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.core.business.teldeVex.BuySdkHelper
import com.cs.bd.bdMediation.feature.MainActivity
import java.util.Collections
import logging.Logger
import provider.AdContentProvider
import server.ServerConfig

object StatisticsManagerProxy {

    fun init(application: Application) {
        val whiteListArray = arrayOf(MainActivity::class.java)
        SessionManager.application = application
        // A fresh set is assigned on every call, so any earlier whitelist entries are dropped and
        // only MainActivity remains.
        SessionManager.whiteList = HashSet()
        val set = SessionManager.whiteList
        Collections.addAll(set, *whiteListArray)
        val builder = StringBuilder()
        set.forEach {
            builder.append(it.simpleName).append(", ")
        }
        Log.d("StatisticsManager", "白名单页面：$builder")

        val packageName: String = application.packageName
        val teldeVex: String = BuySdkHelper.getTeldeVex()
        val authority: String = "${application.packageName}.staticsdkprovider"
        // 只初始化一次
        if (!SessionManager.initialized) {
            SessionManager.packageName = packageName
            SessionManager.teldeVex = teldeVex
            SessionManager.initialized = true
            if (!TextUtils.isEmpty(authority)) {
                AdContentProvider.setAuthority(authority)
            }
        }

        // 测试服环境下开启测试服务器与调试日志
        if (AppConfig.isTestServer()) {
            SessionManager.getInstance(application)
            ServerConfig.useTestServer = true
            Logger.enabled = true
        }
        // 控制debug日志输出
        SessionManager.getInstance(application)
        // This runs after the test-server branch, so even on a test server the logger stays
        // enabled only if AppConfig.isLoggable() returns true.
        Logger.enabled = AppConfig.isLoggable()
    }
}
