package com.cs.bd.bdMediation.app

import android.app.Application

/**
 * The running application, for code that needs a Context outside any component (statistics, AB
 * requests, config). MediationApp.onCreate sets it before anything else runs.
 */
object AppContextHolder {
    lateinit var application: Application
}
