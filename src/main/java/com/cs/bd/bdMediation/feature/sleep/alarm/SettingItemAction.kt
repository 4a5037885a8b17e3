/*
 * Returns an empty action that does nothing when called.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

private fun settingItemAction(): () -> Unit = {}
