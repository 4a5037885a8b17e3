/*
 * UI state for the style-1 subscription screen: a price list plus the index of the chosen entry,
 * from which the selected price is read.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.domain.subscribe.SubStyle1PriceInfo
import com.cs.bd.bdMediation.domain.subscribe.SubStyle1SetupResult

data class SubStyle1State(
    val selectedIndex: Int = 0,
    val priceList: List<SubStyle1PriceInfo> = SubStyle1SetupResult.defaultPriceList,
) : UiState {

    /**
     * selectedIndex must lie within priceList, or this getter throws IndexOutOfBoundsException.
     */
    val selectedPrice: SubStyle1PriceInfo
        get() = priceList[selectedIndex]
}
