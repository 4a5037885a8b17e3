/*
 * Maps each picker index to a null content type; items[index] throws when the index is out of
 * range.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

private fun alarmPickerContentType(items: List<String>): (Int) -> Any? = { items[it]; null }
