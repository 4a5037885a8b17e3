/*
 * One audio entry that starts in the Loading download state at volume 0.75; url and remark may be
 * null.
 */
package com.cs.bd.bdMediation.data.model.whiteNoise

data class AudioResourceItem(
    val resourceId: Long,
    val name: String,
    val background: String,
    val preview: String,
    val url: String?,
    val remark: String?,
    val downloadState: ResDownloadState = ResDownloadState.Loading,
    val volume: Float = 0.75f
)
