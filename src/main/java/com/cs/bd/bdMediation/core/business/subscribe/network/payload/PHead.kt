package com.cs.bd.bdMediation.core.business.subscribe.network.payload

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen uses the property names as JSON keys, so renaming a property changes the uploaded
 * payload.
 */
@JsonClass(generateAdapter = true)
data class PHead(
    val pkgname: String,       //上报应用包名
    val country: String,       //国家
    val gomoid: String,        //置空
    val sid: String,           //用户id
    val aid: String,           //android id
    val hasmarket: Int,        //0没有gp，1有gp
    val lang: String,          //系统语言
    val resolution: String,    //屏幕尺寸
    val sbuy: Int,             //占位字段，写0
    val platform: String,      //平台，固定：ANDROID
    val vcode: Int,            //内部版本号
    val vname: String          //外部版本号
)
