/*
 * Reads device details: the Android ID, a country code taken from the SIM with the locale as
 * fallback, and the locale's language. isCN and isLanguageCN compare these with China.
 */
package com.cs.bd.bdMediation.global.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale

object DeviceInfoUtils {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** Upper-case country code of the SIM, or of the default locale when there is no SIM. */
    @JvmStatic
    fun getSimCountryISO(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // An exception from the telephony call gives null, which falls back to the locale's
        // country.
        val sim = runCatching { tm?.simCountryIso }.getOrNull()
        // ROOT upper-casing turns "cn" into "CN" regardless of locale rules, which is the form
        // isCN compares against.
        return (if (sim.isNullOrBlank()) Locale.getDefault().country else sim).uppercase(Locale.ROOT)
    }

    @JvmStatic
    fun getDeviceDefaultLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun isCN(context: Context): Boolean = getSimCountryISO(context) == "CN"

    @JvmStatic
    fun isLanguageCN(): Boolean = getDeviceDefaultLanguage() == Locale.CHINESE.language
}
