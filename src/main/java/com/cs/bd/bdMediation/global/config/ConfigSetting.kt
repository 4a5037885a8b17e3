/*
 * Holds the web addresses of the user agreement and privacy policy pages.
 */
package com.cs.bd.bdMediation.global.config

object ConfigSetting {
    //用户协议
    const val UserAgreement = "http://resource.example/Vmatch/service.html"
    //隐私政策
    const val PrivacyPolicy = "http://resource.example/Vmatch_android/privacy.html"
}
