/*
 * Drives subscription style 3 on top of SubStyleBaseViewModel, reusing SubStyle1State as its state
 * type. initPurchaseInfo loads prices and the initial state asynchronously, changePrice records
 * the user's choice, and launchPurchase starts billing for whichever price is selected at that
 * moment.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style3

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.domain.subscribe.SetupSubStyle3UseCase
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase
import com.cs.bd.bdMediation.feature.subscribe.styles.base.SubStyleBaseViewModel
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1State

import kotlinx.coroutines.launch

class SubStyle3ViewModel(
    subUIControlUseCase: SubUIControlUseCase,
    private val setupSubStyle3UseCase: SetupSubStyle3UseCase
) :
    SubStyleBaseViewModel<SubStyle1State>(SubStyle1State(), subUIControlUseCase) {

    fun changePrice(index: Int) {
        // Stores the index as given, with no bounds check against priceList.
        setState {
            it.copy(selectedIndex = index)
        }
    }

    override fun initPurchaseInfo(gpBillingProxy: GPBillingProxy) {
        viewModelScope.launch {
            // Runs in viewModelScope with the mSceneId held by the base view model when this
            // coroutine runs.
            val result =  setupSubStyle3UseCase.invoke(gpBillingProxy, mSceneId)
            // The price list is published before setInitState, so the initial state is applied
            // after the prices are in place.
            setState {
                it.copy(
                    priceList = result.priceInfos.toList()
                )
            }
            // 设置初始化状态
            setInitState(result.initState)
        }
    }

    suspend fun launchPurchase(activity: Activity, gpBillingProxy: GPBillingProxy) {
        // The lambda reads the state at the moment it is invoked and returns the selected subId
        // paired with its free-trial flag.
        launchPurchase(activity, gpBillingProxy) {
            //选中项
            val selectedPrice = states.value.selectedPrice
            selectedPrice.subId to selectedPrice.isFreeTrial
        }
    }

}
