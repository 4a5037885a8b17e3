/*
 * Holds the statistics product ID and the function point IDs used when reporting statistics
 * events.
 */
package com.cs.bd.bdMediation.global.config.business

object ConfigStatistics {

    // 产品 ID
    const val ProductId = 5203

    // 统计功能点 ID

    const val FunId45 = 3459

    const val FunId101 = 3191

    const val FunId103_1572 = 1572
    const val FunId104_ABTest534 = 534


    const val FunId104 = 3460

    const val FunId105 = 5203
}
