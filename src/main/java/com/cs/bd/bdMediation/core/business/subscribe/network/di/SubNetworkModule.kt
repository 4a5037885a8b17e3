/*
 * Assembles the client that uploads subscription orders and builds the common device header sent
 * with each upload. providePHead gathers the package, country, user, Android ID, Play Store
 * presence, language and display into a PHead. provideGPSubUploadApi serializes that header to
 * JSON once and adds it as a body parameter through an interceptor. Each request is then signed,
 * logged and encrypted before Retrofit sends it to ConfigSubscribe.base_url. Because the header is
 * fixed when the API is built, device values that change later are not picked up.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.di

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.compat.CompatUtils
import ralteza.SessionManager
import com.cs.bd.bdMediation.core.business.subscribe.ConfigSubscribe
import com.cs.bd.bdMediation.core.business.subscribe.network.api.GPSubUploadApi
import com.cs.bd.bdMediation.core.business.subscribe.network.payload.PHead
import com.cs.bd.bdMediation.core.business.subscribe.network.security.GPSubInfoUploadCryptoExecutor
import com.cs.bd.bdMediation.core.network.interceptor.logging.LoggingInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqBodyInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqEncryptInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqHeaderInterceptor
import com.cs.bd.bdMediation.core.network.internalServer.interceptor.ReqSignatureInterceptor
import com.cs.bd.bdMediation.global.ext.toJson
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 订阅network模块
 */
object SubNetworkModule {
    //=============================
    //        上传订阅信息retrofit
    //=============================
    fun provideGPSubUploadApi(
        pHead: PHead,
        moshiConverterFactory: MoshiConverterFactory,
        logInterceptor: LoggingInterceptor,
    ): GPSubUploadApi {
        //添加header
        val reqHeaderInterceptor = ReqHeaderInterceptor().apply { addHead("Content-Type", "application/json") }
        //添加body
        val reqBodyInterceptor = ReqBodyInterceptor().apply { addBodyParam("phead", pHead.toJson()) }
        //添加sign
        val reqSignInterceptor = ReqSignatureInterceptor().apply { readSignatureKey("SIGNATURE_KEY_PLACEHOLDER") }
        //加密
        val reqEncryptInterceptor = ReqEncryptInterceptor(GPSubInfoUploadCryptoExecutor()).apply { readSecretedKeyStr("SECRET_KEY_PLACEHOLDER") }
        // OkHttp runs application interceptors on the outgoing request in the order they are
        // added: header, body, signature, logging, then encryption. Signing therefore sees the
        // body with phead added, and logging sits ahead of encryption in the chain. callTimeout
        // bounds the whole call at 60 s, while readTimeout bounds each read.
        val builder = OkHttpClient.Builder()
            .callTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(reqHeaderInterceptor)
            .addInterceptor(reqBodyInterceptor)
            .addInterceptor(reqSignInterceptor)
            .addInterceptor(logInterceptor)
            .addInterceptor(reqEncryptInterceptor)
        val client = builder.build()
        // When the base URL has a path, Retrofit requires it to end with a slash, otherwise
        // baseUrl throws IllegalArgumentException.
        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(moshiConverterFactory)
            .baseUrl(ConfigSubscribe.base_url)
            .build()
        // create returns a proxy, and each suspend call on it goes through the client above and
        // its full interceptor chain.
        return retrofit.create(GPSubUploadApi::class.java)
    }


    //=============================
    //        公共参数 phead
    //=============================
    fun providePHead(context: Context): PHead {
        // Device values are read once here; gomoid stays empty, and sbuy, platform, vcode and
        // vname are fixed constants.
        return PHead(
            pkgname = context.packageName,
            country = DeviceInfoUtils.getSimCountryISO(context),
            gomoid = "",
            sid = SessionManager.getUserId(context),
            aid = DeviceInfoUtils.getAndroidID(context),
            // 是否安装了Google Play商店
            hasmarket = if (TextUtils.isEmpty("com.android.vending")) 0 else try {
                // getPackageInfo throws when the Play Store package is not installed, so reaching
                // the next line means the store is present.
                context.packageManager.getPackageInfo("com.android.vending", PackageManager.GET_SHARED_LIBRARY_FILES)
                1
            } catch (e: Exception) {
                // Any failure of the lookup, including a missing package, reports hasmarket as 0.
                0
            },
            lang = CompatUtils.getLanguage(),
            resolution = CompatUtils.getDisplay(context),
            sbuy = 0,
            platform = "ANDROID",
            vcode = 8,
            vname = "1.0.8"
        )
    }
}
