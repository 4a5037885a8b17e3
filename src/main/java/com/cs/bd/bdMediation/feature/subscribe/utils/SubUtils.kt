/*
 * Picks the cycle to compare prices on from a price's cycle. Day, Week and Month map to Day, and
 * any other cycle maps to Week.
 */
package com.cs.bd.bdMediation.feature.subscribe.utils

import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo

object SubUtils {

    fun getTargetCycle(priceInfo: PriceInfo): PriceCycle {
        return when (priceInfo.cycle) {
            PriceCycle.Day,
            PriceCycle.Week,
            PriceCycle.Month,
                -> {
                // 使用天价格合约
                PriceCycle.Day
            }

            else                            -> {
                // 使用周价格合约
                PriceCycle.Week
            }
        }
    }
}
