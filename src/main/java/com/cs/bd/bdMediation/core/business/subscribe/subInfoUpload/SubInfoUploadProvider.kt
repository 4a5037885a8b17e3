/*
 * Exposes one SubInfoUploader, fetched lazily from the application's Hilt entry point on first
 * access and reused on every later access.
 */
package com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload

import androidx.compose.runtime.internal.StabilityInferred
import com.cs.bd.bdMediation.app.MediationApp
import dagger.hilt.android.EntryPointAccessors

@StabilityInferred(parameters = 0)
object SubInfoUploadProvider {
    val subInfoUploader: SubInfoUploader by lazy {
        EntryPointAccessors.fromApplication(
            MediationApp.getInstance(), SubInfoUploaderEntryPoint::class.java
        ).getSubInfoUploader()
    }
}
