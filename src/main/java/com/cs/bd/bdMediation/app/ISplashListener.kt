/*
 * Callbacks with empty defaults, so implementers override only what they need.
 */
package com.cs.bd.bdMediation.app

interface ISplashListener {
    fun onEnterForeground() {
    }

    fun onEnterBackground() {
    }
}
