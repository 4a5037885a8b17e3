package com.cs.bd.bdMediation.core.business.subscribe

import com.cs.bd.bdMediation.app.AppConfig

/**
 * base_url is chosen once, when this object is first used, from AppConfig.isTestServer(); the
 * setting bdm.subscribe.url points it elsewhere.
 */
object ConfigSubscribe {
    /**
     * 服务端接口根路径
     */
    val base_url: String = System.getProperty(
        "bdm.subscribe.url",
        if (AppConfig.isTestServer()) {
            "http://subsvr-stage.example"
        } else {
            "https://subsvr.example"
        }
    )

    /**
     * DES 加解密使用的密钥
     */
    const val DES_KEY: String = "YOUR_DES_KEY"

    /**
     * 接口密钥
     */
    const val API_SECRET: String = "YOUR_API_SECRET"

}
