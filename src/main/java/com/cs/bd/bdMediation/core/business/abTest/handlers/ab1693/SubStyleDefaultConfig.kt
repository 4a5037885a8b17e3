/*
 * Provides fallback subscription style data: a function mapping a sub-site string to a style id,
 * one default SubStyleCfg, and two maps keyed by style id that hold product id lists for regular
 * and retain styles. The id from getDefaultSubStyle is a key into the maps.
 */
package com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693

import com.cs.bd.bdMediation.core.business.abTest.configs.ab1693.SubStyleCfg

/**
 * As a singleton holding mutable maps, any change made through these maps is visible to every
 * later reader in the process.
 */
object SubStyleDefaultConfig {
    /**
     * 默认 SUB ID 处理
     */
    fun getDefaultSubStyle(subSite: String): Long {
        // Sites "1", "3", "5", "6", "7" and "8" give style 2. Any other string, such as "2" or
        // "4", gives 0, and 0 has no entry in either default map below.
        return when (subSite) {
            "1" -> 2L
            "3" -> 2L
            "5" -> 2L
            "6" -> 2L
            "7" -> 2L
            "8" -> 2L
            else -> 0L
        }
    }

    /**
     * 内部sub style配置服务器拉不到时的 SubStyleCfg 默认类型，或者未请求到服务器时的类型
     * 默认只拉取一个周订阅
     */
    val defaultSubStyleCfg = SubStyleCfg("com.fpsleep.vip.week.free")

    /**
     * 内部sub style配置服务器拉不到时的 SubStyleCfg 默认类型，或者未请求到服务器时的类型
     */
    val defaultSubStyleCfgMap: MutableMap<Long, SubStyleCfg> =
        mutableMapOf(
            1L to SubStyleCfg(
                "com.fpsleep.vip.month.free",
                "com.fpsleep.vip.week.w",
                "com.fpsleep.vip.year.w",
            ),
            2L to SubStyleCfg(
                "com.fpsleep.vip.week.free",
                "com.fpsleep.vip.year.w",
            ),
            3L to SubStyleCfg(
                "com.fpsleep.vip.month.w1",
                "com.fpsleep.vip.week.w",
                "com.fpsleep.vip.year.w",
            ),
        )

    /**
     * 内部sub style配置服务器拉不到时的 retain SubStyleCfg 默认类型
     */
    val defaultRetainStyleCfgMap: MutableMap<Long, SubStyleCfg> =
        mutableMapOf(
            1L to SubStyleCfg(
                "com.fpsleep.vip.week.dis",
            ),
            2L to SubStyleCfg(
                "com.fpsleep.vip.week.dis",
                "com.fpsleep.vip.week.free",
            ),
        )
}
