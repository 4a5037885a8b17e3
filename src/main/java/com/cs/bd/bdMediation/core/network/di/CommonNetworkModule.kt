/*
 * Builds the shared networking pieces: an OkHttp client builder backed by a disk cache, an
 * encrypting cache interceptor, a logging interceptor and a Moshi converter for Retrofit. The
 * Cache returned by provideHttpCache is meant to be passed into provideBaseHttpClientBuilder.
 * Every function creates new instances on each call, so a caller that needs one shared object must
 * keep its own.
 */
package com.cs.bd.bdMediation.core.network.di

import android.content.Context
import android.util.Log

import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.core.network.interceptor.CacheInterceptor
import com.cs.bd.bdMediation.core.network.interceptor.logging.Level
import com.cs.bd.bdMediation.core.network.interceptor.logging.LoggingInterceptor
import com.cs.bd.bdMediation.global.utils.moshi.MoshiBigDecimalAdapter

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import retrofit2.converter.moshi.MoshiConverterFactory

object CommonNetworkModule {

    fun provideBaseHttpClientBuilder(cache: Cache): OkHttpClient.Builder {
        // The call timeout bounds the whole call and the read timeout bounds each socket read,
        // while connect and write timeouts stay at OkHttp defaults.
        return OkHttpClient.Builder().callTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS).cache(cache)
    }

    fun provideHttpCache(context: Context): Cache {
        val cache = context.cacheDir
        // 10 MB
        return Cache(cache, 10485760L)
    }

    fun provideCacheInterceptor(context: Context): CacheInterceptor {
        return CacheInterceptor(context, "cipher")
    }

    fun provideLogInterceptor(): LoggingInterceptor {
        // Logging is off entirely unless AppConfig allows it, and even then only request and
        // response lines are logged.
        val level = if (AppConfig.isLoggable()) Level.BASIC else Level.NONE
        return LoggingInterceptor.Builder()
        .setLevel(level)
            .log(Log.WARN)
            .request("Interceptor_request")
            .response("Interceptor_response")
            .build()
    }

    fun provideMoshiConverter(): MoshiConverterFactory {
        val builder = Moshi.Builder()
        builder.add(Date::class.java, Rfc3339DateJsonAdapter())
        builder.add(MoshiBigDecimalAdapter)
        val mapper = builder.build()
        return MoshiConverterFactory.create(mapper)
    }
}
