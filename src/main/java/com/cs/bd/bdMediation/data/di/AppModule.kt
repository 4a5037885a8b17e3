/*
 * Assembles a PHead from the context's package name, the Android ID, SIM country ISO and default
 * language, plus a fixed 8; rebuilt per call.
 */
package com.cs.bd.bdMediation.data.di

import android.content.Context
import com.cs.bd.bdMediation.data.network.payload.PHead
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils

object AppModule {

    fun providesPHead(context: Context): PHead {
        return PHead(
            context.packageName,
            DeviceInfoUtils.getAndroidID(context),
            8,
            DeviceInfoUtils.getSimCountryISO(context),
            language = DeviceInfoUtils.getDeviceDefaultLanguage()
        )
    }
}
