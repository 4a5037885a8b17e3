/*
 * Builds the sleep-audio Retrofit service from the caller's OkHttp builder. Request headers, the
 * phead body field, a signature, logging and encryption are attached as interceptors, with keys
 * read from ConfigSleepAudio.Network. Nothing is cached between calls, so each call builds a new
 * client and a new service.
 */
package com.cs.bd.bdMediation.data.network.di

import com.cs.bd.bdMediation.core.network.interceptor.CacheInterceptor
import com.cs.bd.bdMediation.core.network.interceptor.logging.LoggingInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqBodyInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqEncryptInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqHeaderInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqSignatureInterceptor
import com.cs.bd.bdMediation.data.network.api.SleepAudioApi
import com.cs.bd.bdMediation.data.network.payload.PHead
import com.cs.bd.bdMediation.data.network.security.SleepAudioCryptoExecutor
import com.cs.bd.bdMediation.global.config.network.ConfigSleepAudio
import com.cs.bd.bdMediation.global.ext.toJson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * 睡眠音频 network 模块
 */
object NetworkModule {

    /**
     * Interceptors run in the order added: the disk cache sees the plain request and the decrypted
     * reply, phead joins the body before signing, logging sees the request before
     * ReqEncryptInterceptor encrypts it (and decrypts the reply).
     */
    fun providerSleepAudioApi(
        pHead: PHead,
        okHttpClientBuilder: OkHttpClient.Builder,
        moshiConverterFactory: MoshiConverterFactory,
        logInterceptor: LoggingInterceptor,
        cacheInterceptor: CacheInterceptor,
    ): SleepAudioApi {
        //添加header
        val reqHeaderInterceptor = ReqHeaderInterceptor().apply { addHead("Content-Type", "application/json") }
        //添加body
        val reqBodyInterceptor = ReqBodyInterceptor().apply { addBodyParam("phead", pHead.toJson()) }
        //添加sign
        val reqSignInterceptor = ReqSignatureInterceptor().readSignatureKey(ConfigSleepAudio.Network.accessKey)
        //加密
        val reqEncryptInterceptor = ReqEncryptInterceptor(SleepAudioCryptoExecutor()).apply {
            readSecretedKeyStr(ConfigSleepAudio.Network.desKey)
        }
        // addInterceptor appends to the builder passed in and returns that same builder, so a
        // builder reused for another client keeps these six interceptors too. Application
        // interceptors see the request in this order and the response in reverse.
        val client = okHttpClientBuilder
            .addInterceptor(cacheInterceptor)
            .addInterceptor(reqHeaderInterceptor)
            .addInterceptor(reqBodyInterceptor)
            .addInterceptor(reqSignInterceptor)
            .addInterceptor(logInterceptor)
            .addInterceptor(reqEncryptInterceptor)
            .build()
        // Retrofit requires base_url to end with a slash, or build throws. Request and response
        // bodies go through the given Moshi factory, which finds the payload adapters.
        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(moshiConverterFactory)
            .baseUrl(ConfigSleepAudio.Network.base_url)
            .build()
        // create returns a proxy; no request is sent until one of SleepAudioApi's methods is
        // called.
        return retrofit.create(SleepAudioApi::class.java)
    }
}
