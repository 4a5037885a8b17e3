/*
 * Callback through which a caller receives a SubscribeRouteResult via onResult.
 */
package com.cs.bd.bdMediation.core.business.subscribe

interface ISubResultListener {
    fun onResult(result: SubscribeRouteResult)
}
