/*
 * Contract for a Compose container that draws a style's subscription UI from the billing proxy and
 * custom parameters. When there is nothing to buy, it reports through onNoPurchase with a reason
 * that may be null.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason

interface IComposeSubContainer {
    /*****ui设置*****/

    /**
     * 设置订阅容器
     *
     * @param gpBillingProxy google订阅模块
     * @param customParams 自定义参数
     * @param onNoPurchase 当前没有订阅项返回处理
     */
    @Composable
    fun Container(
        gpBillingProxy: GPBillingProxy,
        styleId: String,
        customParams: String,
        onNoPurchase: (NoPurchaseReason?) -> Unit
    )
}
