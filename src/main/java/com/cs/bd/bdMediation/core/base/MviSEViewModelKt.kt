/*
 * Replaces a MutableStateFlow's value with the result of a transform applied to its current value.
 */
@file:JvmName("MviSEViewModelKt")

package com.cs.bd.bdMediation.core.base

import kotlinx.coroutines.flow.MutableStateFlow

inline fun <T> MutableStateFlow<T>.setState(newValue: T.() -> T) {
    value = value.newValue()
}
