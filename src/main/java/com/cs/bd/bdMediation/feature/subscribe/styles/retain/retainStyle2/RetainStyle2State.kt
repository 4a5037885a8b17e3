/*
 * Holds the UI state for the second retain style, reusing RetainStyle1State for the dialog part
 * and adding discount fields.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1State

/**
 * Defaults mean billing is still initialising, the discount text is empty and the animation is
 * off.
 */
data class RetainStyle2State(
    val initState: BillingInitState = BillingInitState.DoingInit,
    val dialogState: RetainStyle1State = RetainStyle1State(),
    val isShowDiscountAnimation: Boolean = false,
    val discount: String = "",
    val isDiscountFreeTrial: Boolean = false
) : UiState
