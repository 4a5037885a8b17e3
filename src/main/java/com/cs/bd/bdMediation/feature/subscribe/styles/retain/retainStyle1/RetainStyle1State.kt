package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl

/**
 * 试用挽留s1样式的数据模型
 *
 */
data class RetainStyle1State(
    val initState: BillingInitState = BillingInitState.DoingInit,
    val subStyleUIControl: SubStyleUIControl = SubStyleUIControl(),
    val priceDesc: String = "",
    val isFreeTrial: Boolean = false,
) : UiState
