/*
 * Billing period units, each with its approximate length in days.
 */
package com.cs.bd.bdMediation.core.business.subscribe.bean

enum class PriceCycle(val days: Int) {
    Day(1), Week(7), Month(30), Year(365)
}
