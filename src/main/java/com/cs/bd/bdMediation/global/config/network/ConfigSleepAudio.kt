package com.cs.bd.bdMediation.global.config.network

object ConfigSleepAudio {

    object Network {
        /**
         * A plain val, unlike the const keys, so it is not inlined at use sites. The setting
         * bdm.sleepaudio.url points it elsewhere (e.g. the stubs/ server); this url is the default.
         */
        val base_url: String = System.getProperty("bdm.sleepaudio.url", "http://api.example")
        const val desKey = "YOUR_DES_KEY"
        const val accessKey = "YOUR_ACCESS_KEY"
    }
}
