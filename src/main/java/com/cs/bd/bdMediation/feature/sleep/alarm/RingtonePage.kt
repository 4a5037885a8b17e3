package com.cs.bd.bdMediation.feature.sleep.alarm

import kotlinx.serialization.Serializable

/**
 * Carries no arguments; the serializable object itself identifies the page.
 */
@Serializable
data object RingtonePage
