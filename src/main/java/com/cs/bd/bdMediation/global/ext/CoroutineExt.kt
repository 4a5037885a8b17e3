package com.cs.bd.bdMediation.global.ext

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes only while the continuation is still waiting, so a second or late callback is dropped. */
fun <T> CancellableContinuation<T>.resumeSafe(value: T) {
    if (isActive) resume(value)
}
