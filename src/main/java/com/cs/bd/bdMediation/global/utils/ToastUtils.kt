/*
 * Shows short or long toasts from either a string resource or plain text. Resource ids are
 * resolved with getString and then go through the same private text method. A shared sToast field
 * lets a call cancel the toast held there before making a new one. Errors from lookup, building or
 * showing are caught and not rethrown.
 */
package com.cs.bd.bdMediation.global.utils

import android.content.Context
import android.widget.Toast

/**
 * 统一处理ToastUtil
 */
object ToastUtils {

    private const val TAG = "ToastUtil"
    /**
     * Holds the current toast so that a later show call can cancel it.
     */
    private var sToast: Toast? = null

    fun show(context: Context?, resId: Int): Toast? {
        return show(context, resId, Toast.LENGTH_SHORT)
    }

    fun showLong(context: Context?, resId: Int): Toast? {
        return show(context, resId, Toast.LENGTH_LONG)
    }

    fun show(context: Context?, tip: CharSequence): Toast? {
        return show(context, tip, Toast.LENGTH_SHORT)
    }

    fun showLong(context: Context?, tip: CharSequence): Toast? {
        return show(context, tip, Toast.LENGTH_LONG)
    }

    private fun show(context: Context?, resId: Int, duration: Int): Toast? {
        try {
            // A null context or a failed lookup gives null and shows nothing.
            return context?.getString(resId)?.let {
                show(context, it, duration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun show(context: Context?, tip: CharSequence, duration: Int): Toast? {
        sToast?.cancel()
        if (context != null) {
            try {
                // The application context is used, so the toast keeps no reference to the caller's
                // Activity.
                sToast = Toast.makeText(context.applicationContext, tip, duration)
                sToast?.run {
                    show()
                }
            } catch (t: Throwable) {
            }
            sToast = null
        }
        return null
    }
}
