package com.cs.bd.bdMediation.core.business.subscribe

/**
 * 用户无订阅的原因
 */
enum class NoPurchaseReason {
    /** 用户取消 */
    UserCancel,
    /** 点击关闭按钮 */
    BtnClose,
    /** 自动关闭 */
    AutoClose,
    /** 网络失败 */
    NetworkFail,
}
