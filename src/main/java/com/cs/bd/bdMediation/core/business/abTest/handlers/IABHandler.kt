/*
 * AB handlers must implement get for a response string; both init hooks default to doing nothing.
 */
package com.cs.bd.bdMediation.core.business.abTest.handlers

interface IABHandler {

    suspend fun initDefault() {}

    suspend fun initAfterAFBack() {}

    suspend fun get(resp: String)
}
