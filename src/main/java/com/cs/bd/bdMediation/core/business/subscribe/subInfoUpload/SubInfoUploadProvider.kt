package com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload

import androidx.compose.runtime.internal.StabilityInferred
import com.cs.bd.bdMediation.app.AppContextHolder
import dagger.hilt.android.EntryPointAccessors

@StabilityInferred(parameters = 0)
object SubInfoUploadProvider {
    /**
     * Resolved once, on first access, from the application's Hilt graph, so the application must
     * already exist by then.
     */
    val subInfoUploader: SubInfoUploader by lazy {
        EntryPointAccessors.fromApplication(
            AppContextHolder.application, SubInfoUploaderEntryPoint::class.java
        ).getSubInfoUploader()
    }
}
