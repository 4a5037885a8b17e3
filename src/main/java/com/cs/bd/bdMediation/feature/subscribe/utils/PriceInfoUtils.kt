/*
 * Compares a discounted product's price with a regular product's price. calculateDiscount first
 * calls convertTargetCyclePrice to restate the discount price over the regular product's cycle and
 * period count. It then turns the ratio of the two prices into a one-decimal fold value or a
 * whole-number percent off, depending on the device language. Month and Year conversions use a
 * fixed 12-to-1 ratio, and every other cycle goes through a per-day price. All amounts are Long
 * micros, so each integer division truncates.
 */
package com.cs.bd.bdMediation.feature.subscribe.utils

import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.NumberUtils

object PriceInfoUtils {


    /**
     * 计算折扣折数
     * @param priceInfo         商品信息
     * @param discountPriceInfo 打折后商品信息
     */
    fun calculateDiscount(
        priceInfo: PriceInfo,
        discountPriceInfo: PriceInfo
    ): Float {
        // 将折扣价格转换为原价同周期同期数
        val convertTargetCyclePrice = convertTargetCyclePrice(
            priceInfo.periodInt,
            priceInfo.cycle,
            discountPriceInfo.periodInt,
            discountPriceInfo.cycle,
            discountPriceInfo.priceAmountMicros
        )

        LogUtils.w(
            "SimpleSubscribe_Route",
            "折扣原价：${discountPriceInfo.formattedPrice}/${discountPriceInfo.periodInt}${discountPriceInfo.cycle}" +
                    " 转换成原价【${priceInfo.formattedPrice}/${priceInfo.periodInt}${priceInfo.cycle}】后价格：${
                        BillingProductUtils.toCent(
                            convertTargetCyclePrice
                        )
                    }/${priceInfo.periodInt}${priceInfo.cycle}"
        )

        // Example: the regular price is 10,000,000 for 1 Month and the discount is 60,000,000 for
        // 1 Year. The discount becomes 60,000,000 / 12 = 5,000,000. The CN branch returns 5.0, and
        // the other branch returns 100 - 50 = 50.
        return if (DeviceInfoUtils.isLanguageCN()) {
            // 中文地区计算折数
            LogUtils.d("SimpleSubscribe_Route", "中文地区，计算折扣")
            NumberUtils.formatDecimal(convertTargetCyclePrice.toFloat() / priceInfo.priceAmountMicros * 10, 1)
                .toFloat()
        } else {
            // 其他地区计算百分比折扣
            LogUtils.d("SimpleSubscribe_Route", "非中文地区，计算off")
            // Only this branch is clamped. A converted discount price of 12,000,000 against
            // 10,000,000 gives -20, which becomes 0, while the CN branch would return 12.0.
            NumberUtils.formatDecimal(100 - convertTargetCyclePrice.toFloat() / priceInfo.priceAmountMicros * 100, 0)
                .toFloat().coerceAtLeast(0f)
        }
    }

    /**
     * 将目标价格转换为原价格（相同cycle和period）的价格
     */
    fun convertTargetCyclePrice(
        targetPeriod: Int,      // 目标期数
        targetCycle: PriceCycle, // 目标周期
        period: Int,            // 原始期数
        cycle: PriceCycle,      // 原始周期
        priceAmountMicros: Long,// 目标价格
    ): Long {
        // The first two arguments describe the cycle and period to convert into, and the last
        // three describe the price being converted.
        if (targetCycle == cycle && targetPeriod == period) {
            // 同周期同期数直接返回
            return priceAmountMicros
        }

        return when (targetCycle) {
            PriceCycle.Month -> {
                when (cycle) {
                    // Multiplying before dividing keeps precision. For example, 30,000,000 for 3
                    // months becomes 30,000,000 * 1 / 3 = 10,000,000 for 1 month.
                    PriceCycle.Month -> {
                        // 互转
                        priceAmountMicros * targetPeriod / period
                    }

                    // Dividing by 12 first truncates before the multiply. For example, 99,990,000
                    // / 12 = 8,332,500, which is then multiplied by targetPeriod.
                    PriceCycle.Year -> {
                        // 将年价格平摊到月
                        priceAmountMicros / 12 * targetPeriod
                    }

                    else -> {
                        // Source cycles other than Month and Year go through a per-day price using
                        // PriceCycle.Month.days.
                        calculateTargetDailyPrice(
                            priceAmountMicros,
                            period,
                            cycle.days,
                            targetPeriod,
                            PriceCycle.Month.days
                        )
                    }
                }
            }

            PriceCycle.Year -> {
                when (cycle) {
                    PriceCycle.Month -> {
                        // For example, 10,000,000 for 1 month becomes 10,000,000 * 12 * 1 / 1 =
                        // 120,000,000 for 1 year.
                        priceAmountMicros * 12 * targetPeriod / period
                    }

                    PriceCycle.Year -> {
                        priceAmountMicros * targetPeriod / period
                    }

                    else -> {
                        calculateTargetDailyPrice(
                            priceAmountMicros,
                            period,
                            cycle.days,
                            targetPeriod,
                            PriceCycle.Year.days
                        )
                    }
                }
            }

            else -> calculateTargetDailyPrice(
                priceAmountMicros,
                period,
                cycle.days,
                targetPeriod,
                targetCycle.days
            )
        }

    }

    /**
     * 按每日价格折算成目标周期价格
     */
    private fun calculateTargetDailyPrice(
        priceAmountMicros: Long,
        period: Int,
        cycleDays: Int,
        targetPeriod: Int,
        targetCycleDays: Int
    ): Long {
        // A zero cycleDays or period makes this Long division throw ArithmeticException. For
        // example, 7,000,000 over 7 days gives 1,000,000 per day, and a 30-day target then gives
        // 30,000,000.
        val dailyPrice = priceAmountMicros / (cycleDays * period)
        val targetPrice = dailyPrice * (targetPeriod * targetCycleDays)
        return targetPrice
    }

}
