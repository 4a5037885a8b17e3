package com.cs.bd.bdMediation.core.business.subscribe

import android.app.Application
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao
import com.cs.bd.bdMediation.core.business.subscribe.di.DatabaseModule
import com.cs.bd.bdMediation.core.business.subscribe.network.di.SubNetworkModule
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploader
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploaderEntryPoint
import com.cs.bd.bdMediation.core.network.interceptor.logging.LoggingInterceptor
import com.cs.bd.bdMediation.global.utils.moshi.MoshiUtils
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Test application: hands SubInfoUploadProvider the uploader through the entry point, built from the
 * subscription modules as the app's component does.
 */
class SubscribeTestApp : Application(), GeneratedComponentManager<Any> {
    val dao: SubscribeDao by lazy { DatabaseModule.provideSleepRecordDao(DatabaseModule.provideDatabase(this)) }

    private val component = object : GeneratedComponent, SubInfoUploaderEntryPoint {
        private val uploader by lazy {
            SubInfoUploader(
                this@SubscribeTestApp,
                SubNetworkModule.provideGPSubUploadApi(
                    SubNetworkModule.providePHead(this@SubscribeTestApp),
                    MoshiConverterFactory.create(MoshiUtils.moshiBuild),
                    LoggingInterceptor.Builder().build()
                ),
                dao
            )
        }

        override fun getSubInfoUploader(): SubInfoUploader = uploader
    }

    override fun generatedComponent(): Any = component
}
