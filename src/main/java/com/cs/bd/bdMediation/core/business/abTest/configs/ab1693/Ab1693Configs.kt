/*
 * Describes one experiment configuration and parses it from JSON through the shared Moshi
 * instance. When parsing throws or yields null, it falls back to one shared default whose switches
 * are "0" and whose keyword is "-1".
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

import com.cs.bd.bdMediation.global.utils.moshi.MoshiUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ab1693Configs(

    //实验群对应的 id
    val cfg_id: Long = 0,

    /** 增强方案开关 */
    val advance_switch: String,

    /** 控制留存开关 */
    val retain_switch: String,

    /** 关键字 */
    val cam_keyword: String,

    /** 控制站点（布域） */
    val sub_site_prd: List<SubSitePrd>
) {

    companion object {

        /**
         * Every failed fromJson call returns this same instance, so callers get identical
         * references.
         */
        private var mDefaultConfig = Ab1693Configs(
            advance_switch = "0",
            retain_switch = "0",
            cam_keyword = "-1",
            sub_site_prd = ArrayList()
        )

        /** 加载默认的配置 */
        fun defaultConfig() = mDefaultConfig

        fun fromJson(jsonStr: String): Ab1693Configs {
            val configs: Ab1693Configs? = try {
                MoshiUtils.moshiBuild
                    .adapter<Ab1693Configs>(object : MoshiUtils.TypeToken<Ab1693Configs>() {}.type)
                    .fromJson(jsonStr)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            // Any Throwable during parsing is printed and ends here, including a missing required
            // field or a JSON null.
            return configs ?: mDefaultConfig
        }
    }

    /** 留存开关是否开启 */
    fun isRetainOpen() = retain_switch.isNotEmpty() && retain_switch != "0"

}
