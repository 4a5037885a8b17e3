/*
 * Wraps a file path as a file Uri, and returns null if building it throws.
 */
package com.cs.bd.bdMediation.global.utils

import android.net.Uri
import java.io.File

object UriUtils {
    fun getFileUri(filePath: String): Uri? {
        return try {
            Uri.fromFile(File(filePath))
        }catch (t:Throwable){
            t.printStackTrace()
            null
        }
    }
}
