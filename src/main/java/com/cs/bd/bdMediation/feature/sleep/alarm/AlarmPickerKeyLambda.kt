/*
 * Adapts an (index, item) key function to the index-only form that lazy lists use, reading
 * items[index] for each call.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

private fun alarmPickerKey(items: List<String>, key: (index: Int, item: String) -> Any): (Int) -> Any =
    { index -> key(index, items[index]) }
