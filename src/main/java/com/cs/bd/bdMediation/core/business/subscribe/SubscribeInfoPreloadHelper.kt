/*
 * Keeps an in-memory cache of subscription ProductDetails keyed by product id and reads pricing
 * phases out of it. The private preload builds one SUBS-type query from a list of ids, runs it on
 * the IO dispatcher and stores every returned detail in mProductDetails. getFreeTrailPhase and
 * getProductPhase only read that map, so they return null for an id until a successful query has
 * stored it.
 */
package com.cs.bd.bdMediation.core.business.subscribe

import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.queryProductDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 订阅相关信息预加载助手
 */
object SubscribeInfoPreloadHelper {
    private const val TAG = "SimpleSubscribe_Preload"
    /**
     * Entries are only added or overwritten and never removed, so a later successful query
     * replaces the earlier details for the same id.
     */
    private val mProductDetails = mutableMapOf<String, ProductDetails>()

    /**
     * 预加载
     */
    suspend fun preload(billing: BillingClient) {
    }

    /**
     * 预加载给定商品id列表的订阅商品详情
     */
    private suspend fun preload(billing: BillingClient, subIdList: List<String>) {
        LogUtils.d(TAG, "查询预加载商品id订阅信息:$subIdList")
        // Each id becomes a Product of type SUBS, and all of them go into a single query.
        val productList = subIdList.map { subId ->
            Product.newBuilder().let { builder ->
                builder.setProductId(subId)
                builder.setProductType(BillingClient.ProductType.SUBS)
                builder.build()
            }
        }
        val builder = QueryProductDetailsParams.newBuilder()
        builder.setProductList(productList)
        // The billing query runs on Dispatchers.IO and suspends the caller until its result is
        // available.
        val productDetailsResult = withContext(Dispatchers.IO) {
            billing.queryProductDetails(builder.build())
        }
        LogUtils.d(TAG, "查询预加载商品详情结果:$productDetailsResult")
        // On any response code other than OK the cache is left unchanged, and a null details list
        // adds nothing either.
        if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val resultList = productDetailsResult.productDetailsList
            resultList?.forEach {
                val productId = it.productId
                mProductDetails[productId] = it
            }
        }
    }

    /**
     * 获取一个商品的试用期信息
     */
    fun getFreeTrailPhase(subId: String): ProductDetails.PricingPhase? {
        // Returns null when the id is not cached or BillingProductUtils finds no free-trial phase;
        // the phase is logged only when it is found.
        mProductDetails[subId]?.let { detail ->
            BillingProductUtils.getFreeTrailPricing(detail)?.let { pricing ->
                LogUtils.d(
                    TAG,
                    "试用商品id{$subId}skuDetail配置: 美分价格[${pricing.priceAmountMicros}] 价格字符串[${pricing.formattedPrice}] " +
                        "周期[${pricing.billingPeriod}] "
                )
                return pricing
            }
        }
        return null
    }

    /**
     * 获取一个商品的订阅期信息
     */
    fun getProductPhase(subId: String): ProductDetails.PricingPhase? {
        // Returns null when the id is not cached or no pricing phase is found; otherwise it logs
        // and returns the phase.
        mProductDetails[subId]?.let { detail ->
            BillingProductUtils.getPricing(detail)?.let { pricing ->
                LogUtils.d(
                    TAG, "订阅商品id{$subId}skuDetail配置: 美分价格[${pricing.priceAmountMicros}] " +
                        "价格字符串[${pricing.formattedPrice}] 周期[${pricing.billingPeriod}] "
                )
                return pricing
            }
        }
        return null
    }
}
