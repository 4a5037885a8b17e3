package com.cs.bd.bdMediation.core.business.subscribe

/**
 * 订阅页初始化结果
 */
sealed interface SubPageInitResult {
    /**
     * 初始化成功了
     */
    data object Success : SubPageInitResult

    /**
     * 已购买
     */
    data object Purchased : SubPageInitResult

    /**
     * 初始化错误的状态
     */
    data object Failure : SubPageInitResult
}
