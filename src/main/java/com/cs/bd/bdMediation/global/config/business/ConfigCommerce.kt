/*
 * Holds the access key, product key and product ID for the billing platform.
 */
package com.cs.bd.bdMediation.global.config.business

object ConfigCommerce {
    // 计费平台的接入参数

    const val ACCESS_KEY = "YOUR_ACCESS_KEY"

    const val PRODUCT_KEY = "YOUR_PRODUCT_KEY"

    const val PRODUCT_ID = 1042
}
