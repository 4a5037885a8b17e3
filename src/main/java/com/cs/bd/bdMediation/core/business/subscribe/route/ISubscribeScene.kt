/*
 * Contract for starting a subscription scene by id, with customParams empty by default.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

import android.content.Context

interface ISubscribeScene {
    /*****场景设置*****/
    /***** 启动*****/
    fun launch(context: Context, sceneId: String, customParams: String="")
}
