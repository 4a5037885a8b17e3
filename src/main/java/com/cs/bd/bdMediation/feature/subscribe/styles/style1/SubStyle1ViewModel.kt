/*
 * View model for the style-1 subscription screen, built on SubStyleBaseViewModel with a
 * SubStyle1State. initPurchaseInfo runs the setup use case in viewModelScope to load prices and an
 * initial state. changePrice moves the selection. launchPurchase gives the base class a lambda
 * that reads the current selection only when it is invoked.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.domain.subscribe.SetupSubStyle1UseCase
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase
import com.cs.bd.bdMediation.feature.subscribe.styles.base.SubStyleBaseViewModel

import kotlinx.coroutines.launch

class SubStyle1ViewModel(
    subUIControlUseCase: SubUIControlUseCase,
    private val setupSubStyle1UseCase: SetupSubStyle1UseCase,
) : SubStyleBaseViewModel<SubStyle1State>(
    SubStyle1State(),
    subUIControlUseCase,
    TAG,
) {

    companion object {
        private const val TAG = "SimpleSubscribe_Route_SubStyle1"
    }

    /**
     * The index is stored unchecked; an out-of-range value makes selectedPrice throw when read.
     */
    fun changePrice(index: Int) {
        setState { it.copy(selectedIndex = index) }
    }

    override fun initPurchaseInfo(gpBillingProxy: GPBillingProxy) {
        viewModelScope.launch {
            val result = setupSubStyle1UseCase(gpBillingProxy, mSceneId)
            // Only the price list is replaced; the current selection is kept.
            setState {
                // Because the selection is kept, a new list shorter than selectedIndex + 1 leaves
                // selectedPrice out of range.
                it.copy(
                    priceList = result.priceInfos.toList()
                )
            }
            // The base class gets the use case's initial state only after the price list is in
            // place.
            setInitState(result.initState)
        }
    }

    suspend fun launchPurchase(activity: Activity, gpBillingProxy: GPBillingProxy) {
        launchPurchase(
            activity,
            gpBillingProxy,
            {
                // The state is read when the lambda runs, so the last selection before purchase is
                // used; the pair is the subscription id and the free-trial flag.
                val price = states.value.selectedPrice
                price.subId to price.isFreeTrial
            }
        )
    }
}
