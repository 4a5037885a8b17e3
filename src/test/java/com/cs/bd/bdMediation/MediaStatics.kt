package com.cs.bd.bdMediation

import com.cs.bd.bdMediation.app.AppInitializer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.app.UserAgreementManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow

/** MediationApp starts its players once per process; Robolectric runs each test in a new app in the
 *  same process, so the cache folders and the session id the last one took are let go. The last
 *  app's initializer stops waiting for the agreement, and the agreement the process-wide
 *  UserAgreementManager replays is forgotten, as a new process would start. FileProvider's paths,
 *  cached per process, are those of the last app's data folder. */
fun releaseMediaStatics() {
    (androidx.media3.datasource.cache.SimpleCache::class.java.getDeclaredField("lockedCacheDirs")
        .apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
    (androidx.media3.session.MediaSession::class.java.getDeclaredField("SESSION_ID_TO_SESSION_MAP")
        .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    (org.robolectric.RuntimeEnvironment.getApplication() as? MediationApp)?.let { app ->
        (MediationApp::class.java.getDeclaredField("appInitializer").apply { isAccessible = true }
            .get(app) as AppInitializer).coroutineScope.cancel()
    }
    (UserAgreementManager::class.java.getDeclaredField("_agreementFlow").apply { isAccessible = true }
        .get(null) as MutableSharedFlow<*>).resetReplayCache()
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
}

/** Compose's main-thread dispatcher outlives each test; where a test ended with its dispatch still
 *  queued, Robolectric dropped it and the dispatcher would wait for it for ever. */
fun releaseComposeDispatcher() {
    val dispatcher = androidx.compose.ui.platform.AndroidUiDispatcher.CurrentThread[kotlin.coroutines.ContinuationInterceptor]!!
    listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach { name ->
        dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
}
