/*
 * Immutable screen state for this subscription style; since every field is val, changes need
 * copy().
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl

/**
 * Defaults describe a screen whose billing setup is still running, with empty texts, nothing
 * selected and no free trial.
 */
data class SubStyle2Style(
    val initState: BillingInitState = BillingInitState.DoingInit,
    val isSelectedFree : Boolean = false,
    val subStyleUIControl: SubStyleUIControl = SubStyleUIControl(),
    val firstLeft : String = "",
    val firstRightDiscount : String = "",
    val firstRight : String = "",
    val secondLeft: String = "",
    val secondRight: String = "",
    val isFreeTrial : Boolean = false
) : UiState
