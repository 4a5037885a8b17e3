package com.cs.bd.bdMediation.feature.subscribe.utils

import android.app.Application
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/** The discount that the retain and next-scene offers show, from two plans' prices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceInfoUtilsTest {
    private val locale = Locale.getDefault()
    private val month = PriceInfo(priceAmountMicros = 9_990_000L, period = "1", cycle = PriceCycle.Month)
    private val year = PriceInfo(priceAmountMicros = 39_990_000L, period = "1", cycle = PriceCycle.Year)
    private val week = PriceInfo(priceAmountMicros = 4_990_000L, period = "1", cycle = PriceCycle.Week)

    @After
    fun tearDown() = Locale.setDefault(locale)

    @Test
    fun percentOffElsewhereTenthsInChinese() {
        Locale.setDefault(Locale.US)
        // A year spread over months: 3.3325 a month against 9.99 is 67 % off.
        assertEquals(67f, PriceInfoUtils.calculateDiscount(month, year))
        // A week spread by days over a month costs more: no negative discount.
        assertEquals(0f, PriceInfoUtils.calculateDiscount(month, week))
        Locale.setDefault(Locale.CHINESE)
        assertEquals(3.3f, PriceInfoUtils.calculateDiscount(month, year))
    }

    @Test
    fun pricesConvertToTheTargetCycle() {
        assertEquals(4_990_000L, PriceInfoUtils.convertTargetCyclePrice(1, PriceCycle.Week, 1, PriceCycle.Week, 4_990_000L))
        assertEquals(119_880_000L, PriceInfoUtils.convertTargetCyclePrice(1, PriceCycle.Year, 1, PriceCycle.Month, 9_990_000L))
        assertEquals(19_980_000L, PriceInfoUtils.convertTargetCyclePrice(2, PriceCycle.Month, 1, PriceCycle.Month, 9_990_000L))
        // Through a whole-micros daily price: 4_990_000 / 7 = 712_857 a day.
        assertEquals(712_857L * 30, PriceInfoUtils.convertTargetCyclePrice(1, PriceCycle.Month, 1, PriceCycle.Week, 4_990_000L))
    }
}
