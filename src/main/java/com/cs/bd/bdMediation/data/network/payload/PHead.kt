package com.cs.bd.bdMediation.data.network.payload

import com.squareup.moshi.JsonClass

/**
 * Common request head of the sleep-audio api, sent as "phead" inside every request body
 * (NetworkModule adds it). Built by AppModule.providesPHead.
 */
@JsonClass(generateAdapter = true)
data class PHead(
    val pkgName: String,
    val androidId: String,
    val versionCode: Int,
    val country: String,
    val language: String,
)
