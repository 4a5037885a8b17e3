/*
 * Result of a white-noise add or remove operation; each subtype passes its resource up, so
 * resourceItem can be read without matching the subtype.
 */
package com.cs.bd.bdMediation.data.model.whiteNoise

sealed class WhiteNoiseOpResult(val resourceItem: AudioResourceItem) {
    data class AddSuccess(
        val resource: AudioResourceItem,
        val audioPath: String,
        val isCache: Boolean
    ) : WhiteNoiseOpResult(resource)

    data class Remove(val resource: AudioResourceItem) : WhiteNoiseOpResult(resource)
    data class AddFailure(val resource: AudioResourceItem) : WhiteNoiseOpResult(resource)
}
