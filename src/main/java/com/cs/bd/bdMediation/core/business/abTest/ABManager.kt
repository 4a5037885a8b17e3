/*
 * Holds the A/B test handlers keyed by id. It resets each handler to its defaults, fetches the
 * configuration for the configured ids, and passes that same response to every handler.
 * initAfterAFBack lets each handler update again.
 */
package com.cs.bd.bdMediation.core.business.abTest

import com.cs.bd.bdMediation.core.business.abTest.handlers.AB1411Handler
import com.cs.bd.bdMediation.core.business.abTest.handlers.IABHandler
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.global.config.business.ConfigAB

internal object ABManager {
    private var handlerMap: MutableMap<Int, IABHandler> = mutableMapOf(
        1141 to AB1411Handler(),
        1693 to AB1693Handler(),
    )

    private suspend fun initDefaultConfigs() {
        handlerMap.values.forEach {
            it.initDefault()
        }
    }

    /**
     * 获取AB策略
     */
    fun <T : IABHandler> getABHandler(sId: Int): T {
        // The caller chooses T, so the id must map to a handler of that type.
        return handlerMap.get(sId) as T
    }

    /**
     * 初始化AB策略
     *
     * return true:  请求到数据
     */
    suspend fun initAB(): Boolean {
        // Defaults are applied before the request, so handlers keep them when the response is
        // empty or a handler throws.
        initDefaultConfigs()
        val json = ConfigAB.abSids.let { ABServiceRequester.request(it) }
        handlerMap.values.forEach {
            // A failure in one handler is printed and does not stop the others from reading the
            // response.
            try {
                it.get(json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returns true only when the response is not empty.
        return json.isNotEmpty()
    }

    /**
     * AF回参后更新AB策略
     */
    suspend fun initAfterAFBack() {
        handlerMap.values.forEach {
            it.initAfterAFBack()
        }
    }


}
