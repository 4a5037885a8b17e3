/*
 * Holds one parsed config entry: a site key, the sub scene's style and three ids, a matching
 * retain set, and optional close-delay and opacity values for both scenes.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

import com.squareup.moshi.JsonClass

/**
 * Moshi builds an adapter for this class; fields with defaults may be missing from the JSON, but
 * sub_site and sub_style are required.
 */
@JsonClass(generateAdapter = true)
data class SubSitePrd(
    val sub_site: String,
    // 场景开关
    val sub_style: Long,
    val sub_id1: String = "",
    val sub_id2: String = "",
    val sub_id3: String = "",

    val retain_style: Long? = null,
    val retain_id1: String = "",
    val retain_id2: String = "",
    val retain_id3: String = "",


    val remarks: String = "",
    val sub_close_delay: Long? = null,
    val sub_close_optacity: Float? = null,
    val sub_price_optacity: Float? = null,
    val retain_close_delay: Long? = null,
    val retain_close_optacity: Float? = null,
    val retain_price_optacity: Float? = null,
    val sub_s_w: String = "",
    val sub_first_show: String = "",
) {
    // Any non-zero style means the scene is enabled
    fun isSceneOpen(): Boolean {
        // Only sub_style is checked, so sub_style 0 gives false even when retain_style is 1.
        return sub_style != 0L
    }
}
