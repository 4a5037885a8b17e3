package com.cs.bd.bdMediation.global.config.network

object ConfigSleepAudio {

    object Network {
        /**
         * A plain val, unlike the const keys, so it is not inlined at use sites.
         */
        val base_url = "http://api.example"
        const val desKey = "YOUR_DES_KEY"
        const val accessKey = "YOUR_ACCESS_KEY"
    }
}
