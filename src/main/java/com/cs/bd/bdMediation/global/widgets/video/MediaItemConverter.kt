package com.cs.bd.bdMediation.global.widgets.video

import android.content.Context
import android.net.Uri

object MediaItemConverter {

    /** Uri of a file in the app's assets, in the asset:/// form the player's data source reads. */
    fun fromAsset(context: Context, assetPath: String): Uri =
        Uri.parse("asset:///${assetPath.removePrefix("/")}")
}
