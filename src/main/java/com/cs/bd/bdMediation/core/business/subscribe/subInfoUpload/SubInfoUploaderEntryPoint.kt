/*
 * Lets non-injected code, such as SubInfoUploadProvider, obtain a SubInfoUploader from Hilt's
 * SingletonComponent.
 */
package com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SubInfoUploaderEntryPoint {
    fun getSubInfoUploader(): SubInfoUploader
}
