/*
 * Groups three ids, a close delay, two opacity values and sub_s_w, each with a default.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs.ab1693

data class SubStyleCfg(
    val id1: String = "",
    val id2: String = "",
    val id3: String = "",
    val close_delay: Long = 0L,
    val close_optacity: Float = 70f,
    val price_optacity: Float = 60f,
    val sub_s_w: String = "1"
)
