/*
 * Context helpers for photo files, resource lookup by name, the app settings screen and permission
 * checks. Photo files go into a folder under the external cache. Resource ids come from
 * getIdentifier, and an id of 0 or any thrown error falls back to the caller's default.
 * hasPermissions is true only when every listed permission is granted.
 */
package com.cs.bd.bdMediation.global.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.annotation.Size
import androidx.core.content.ContextCompat

import com.cs.bd.bdMediation.global.constants.FileConst

import java.io.File
import java.io.IOException

@Throws(IOException::class)
fun Context.createTookImageFile(): File {
    // Create an image file name
    val timeStamp = System.currentTimeMillis()
    // Names start as JPEG_<millis>_ and createTempFile adds a random part and .jpg, so two calls
    // in the same millisecond still get different files.
    val imageFileName = "JPEG_" + timeStamp + "_"
    val storageDir = File("${externalCacheDir}/${FileConst.TOOK_PHOTO_DIR}/")
    // mkdir creates only this last folder level; if the folder is still missing, createTempFile
    // throws IOException to the caller.
    if (!storageDir.exists()) storageDir.mkdir()

    return File.createTempFile(imageFileName, ".jpg", storageDir)
}


fun Context.getFilesDirPath(relativePath: String): String {
    return filesDir.absolutePath + File.separator + relativePath
}

/**
 * 通过mipmap name 获取资源id
 */
@SuppressLint("DiscouragedApi")
fun Context.getMipmapResIdByName(
    mipmapResName: String,
    defaultValue: Int,
): Int {
    return runCatching {
        val resourceId = resources.getIdentifier(mipmapResName, "mipmap", packageName)
        // A non-positive id means no resource matched; the bare return on the next line leaves the
        // whole function with defaultValue and skips the rest of the runCatching chain.
        if (resourceId > 0) return@runCatching resourceId
        return defaultValue
    }.onFailure {
        it.printStackTrace()
    }.getOrElse { defaultValue }
}

@SuppressLint("DiscouragedApi")
fun Context.getStringResIdByName(
    stringResName: String,
    defaultValue: Int,
): Int {
    return runCatching {
        val resourceId = resources.getIdentifier(stringResName, "string", packageName)
        // Same rule as the mipmap lookup: an id of 0 or less gives defaultValue.
        if (resourceId > 0) return@runCatching resourceId
        return defaultValue
    }.onFailure {
        it.printStackTrace()
    }.getOrElse { defaultValue }
}

@SuppressLint("DiscouragedApi")
fun Context.getStringByName(
    stringResName: String,
    defaultValue: String = "",
): String {
    return runCatching {
        // There is no id check here: an unknown name gives id 0, getString then throws
        // Resources.NotFoundException, and getOrElse returns defaultValue after the trace is
        // printed.
        val resourceId = resources.getIdentifier(stringResName, "string", packageName)
        return@runCatching resources.getString(resourceId)
    }.onFailure {
        it.printStackTrace()
    }.getOrElse { defaultValue }
}

/**
 * 前往系统App info页面
 */
fun Context.goToSettingsOfApplication() {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // A package: URI carrying this app's package name opens the details page for this app.
        data = Uri.fromParts("package", packageName, null)
    }.also(::startActivity)
}

/**
 * Check that all given permissions have been granted by verifying that each entry in the
 * given array is of the value [PERMISSION_GRANTED][PackageManager.PERMISSION_GRANTED].
 */
fun Context.hasPermissions(@Size(min = 1) vararg permission: String): Boolean {
    // all returns true for an empty array; @Size(min = 1) is only a lint hint and does not block a
    // call with no arguments.
    return permission.all {
        PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, it)
    }
}
