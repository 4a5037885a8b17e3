/*
 * Edits text layers of a PAG file in place: each helper reads the text data at an index, changes
 * it and writes it back with replaceText. Any exception is swallowed, so a bad index leaves the
 * file unchanged.
 */
@file:JvmName("PagUtilsKt")

package com.cs.bd.bdMediation.global.utils

import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGText

fun PAGFile.modifyText(index: Int, newText: String) {
    modifyText(index) {
        text = newText
        applyStroke = false
    }
}

fun PAGFile.modifyText(index: Int, modifyBlock: PAGText.() -> Unit) {
    try {
        // The !! turns a null result into an exception, which the catch below absorbs.
        val text = getTextData(index)!!
        modifyBlock(text)
        replaceText(index, text)
    } catch (e: Exception) {
        // Failures are ignored
    }
}

fun PAGText.modifyFont(font: PAGFont) {
    fontFamily = font.fontFamily
    fontStyle = font.fontStyle
}

fun PAGFile.modifyTextFont(index: Int, font: PAGFont) {
    try {
        val text = getTextData(index)
        text.fontFamily = font.fontFamily
        text.fontStyle = font.fontStyle
        replaceText(index, text)
    } catch (e: Exception) {
        // Failures are ignored
    }
}
