package com.cs.bd.bdMediation.core.base

/** Marker for the one-time effects a [MviSEViewModel] sends. */
interface UiEffect
