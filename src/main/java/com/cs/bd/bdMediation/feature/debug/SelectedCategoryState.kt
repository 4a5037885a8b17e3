/*
 * Creates a fresh Compose state holding the selected event category, starting at
 * ENVIRONMENTAL_NOISE, so writes recompose its readers.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.cs.bd.bdMediation.data.database.entities.EventCategory

/**
 * 创建选中分类状态
 */
private fun createSelectedCategoryState(): MutableState<EventCategory> {
    return mutableStateOf(EventCategory.ENVIRONMENTAL_NOISE)
}
