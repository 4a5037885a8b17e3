/*
 * Download progress of an audio resource: in progress, done, or failed.
 */
package com.cs.bd.bdMediation.data.model.whiteNoise

enum class ResDownloadState {
    Loading,
    Success,
    Failure
}
