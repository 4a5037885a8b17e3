/*
 * Application entry point that publishes itself as the global instance and supplies Coil's
 * singleton image loader.
 */
package com.cs.bd.bdMediation.app

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.crossfade

class MediationApp : Constants(), SingletonImageLoader.Factory {
    private val appInitializer = AppInitializer()

    /**
     * 配置 Coil ImageLoader。
     */
    override fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context)
            .crossfade(true) // 启用交叉淡入动画
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before the initializer, because startup code reads MediationApp.instance and
        // the lateinit property throws until it is assigned.
        Companion.instance = this
        appInitializer.onCreate(this)
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: MediationApp

        @JvmStatic
        fun getInstance(): MediationApp = instance

        val context: Context
            get() = instance
    }
}
