/*
 * Groups the A/B test constants: a cid and the experiment IDs listed in abSids.
 */
package com.cs.bd.bdMediation.global.config.business

object ConfigAB {
    const val cid = 1042
    val abSids = intArrayOf(
        Ids.Ab1141, Ids.Ab1693
    )
    // A/B 实验 ID
    object Ids {
        const val Ab1141 = 1141

        const val Ab1693 = 1693
    }
}
