/*
 * Holds the list of experiment configuration entries and parses it from a JSON string through the
 * shared Moshi instance. Any thrown parse error or a null result yields a set with an empty list
 * instead of an exception.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

import com.cs.bd.bdMediation.global.utils.moshi.MoshiUtils
import com.squareup.moshi.JsonClass

/**
 * AB 实验的配置集合
 */
@JsonClass(generateAdapter = true)
data class Ab1693ConfigSet(
    val cfgs: List<Ab1693Configs>
) {
    companion object {
        fun fromJson(jsonStr: String): Ab1693ConfigSet {
            val set: Ab1693ConfigSet? = try {
                MoshiUtils.moshiBuild
                    .adapter<Ab1693ConfigSet>(object : MoshiUtils.TypeToken<Ab1693ConfigSet>() {}.type)
                    .fromJson(jsonStr)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            return set ?: Ab1693ConfigSet(listOf())
        }
    }
}
