/*
 * Shares a plain-text link to the app's Play Store listing through the system chooser, titled with
 * the app name. When a launcher icon thumbnail can be saved, its URI is attached as ClipData with
 * read permission granted, so the receiving app can show it. Otherwise the share goes ahead
 * without a thumbnail.
 */
package com.cs.bd.bdMediation.global.utils

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.util.Log
import app.resources.MipmapIds
import app.resources.StringResources
import com.cs.bd.bdMediation.app.MediationApp
import java.io.FileNotFoundException
import java.io.IOException

object ShareUtils {

    private const val TAG = "ShareUtils"

    private val context = MediationApp.context

    /**
     * Computed afresh on every read. A missing file yields null quietly, while other I/O errors
     * are logged before returning null.
     */
    private val clipDataThumbnail: ClipData?
        get() {
            try {
                val uri = FileUtils.saveThumbnailImage(MipmapIds.ic_launcher, "launcher")
                return ClipData.newUri(context.contentResolver, null, uri)
            } catch (e: FileNotFoundException) {
                // Share without a thumbnail
            } catch (e: IOException) {
                Log.e(TAG, e.localizedMessage ?: "getClipDataThumbnail IOException")
            }
            return null
        }

    fun shareToMarket(context: Context) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
        }
        val url = "https://play.google.com/store/apps/details?id=${context.packageName}"
        intent.putExtra(Intent.EXTRA_TITLE, context.getString(StringResources.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, url)
        clipDataThumbnail?.let {
            intent.clipData = it
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        context.startActivity(Intent.createChooser(intent, null))
    }

}
