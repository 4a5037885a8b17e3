/*
 * Picks the permission needed to read images once, when the object is first used:
 * READ_MEDIA_IMAGES from Tiramisu on, and READ_EXTERNAL_STORAGE before that.
 */
package com.cs.bd.bdMediation.global.utils

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.os.Build

@Suppress("MemberVisibilityCanBePrivate")
object PermissionUtils {

    val imagePermission: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            READ_MEDIA_IMAGES
        } else {
            READ_EXTERNAL_STORAGE
        }
}
