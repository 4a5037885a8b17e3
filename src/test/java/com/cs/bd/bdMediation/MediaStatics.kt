package com.cs.bd.bdMediation

/** MediationApp starts its players once per process; Robolectric runs each test in a new app in the
 *  same process, so the cache folders and the session id the last one took are let go. */
fun releaseMediaStatics() {
    (androidx.media3.datasource.cache.SimpleCache::class.java.getDeclaredField("lockedCacheDirs")
        .apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
    (androidx.media3.session.MediaSession::class.java.getDeclaredField("SESSION_ID_TO_SESSION_MAP")
        .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
