/*
 * Reports whether any network with the internet capability is present, as a one-off snapshot, as a
 * Flow or as Compose State. The snapshot scans all networks for that capability. The Flow
 * registers a callback for internet-capable networks, emits one snapshot straight away and
 * unregisters the callback when collection ends. connectivityState seeds its State from the
 * snapshot and then overwrites it with each Flow emission. Leaving composition cancels that
 * collection, which releases the callback.
 */
@file:JvmName("NetworkUtilsKt")

package com.cs.bd.bdMediation.global.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

val Context.currentConnectivityState: ConnectionState
    get() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return getCurrentConnectivityState(connectivityManager)
    }

/**
 * Returns Available as soon as one network reports the internet capability; a network whose
 * capabilities come back null counts as lacking it.
 */
private fun getCurrentConnectivityState(connectivityManager: ConnectivityManager): ConnectionState {
    val network = connectivityManager.allNetworks.firstOrNull { network ->
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
    return if (network != null) {
        ConnectionState.Available
    } else {
        ConnectionState.Unavailable
    }
}

fun NetworkCallback(callback: (ConnectionState) -> Unit): ConnectivityManager.NetworkCallback {
    return object : ConnectivityManager.NetworkCallback() {
        /**
         * Keeps the networks seen so far, so losing one of two networks keeps the state Available;
         * Unavailable is reported only when the last one goes.
         */
        private val networks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            networks.add(network)
            callback(ConnectionState.Available)
        }

        override fun onLost(network: Network) {
            networks.remove(network)
            if (networks.isEmpty()) {
                callback(ConnectionState.Unavailable)
            }
        }
    }
}

@Composable
fun connectivityState(): State<ConnectionState> {
    val cxt = LocalContext.current
    return produceState(cxt.currentConnectivityState) {
        cxt.observeConnectivityAsFlow().collect {
            value = it
        }
    }
}

fun Context.observeConnectivityAsFlow(): Flow<ConnectionState> = callbackFlow {
    val connectivityManager =
        this@observeConnectivityAsFlow.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // 建立监听（变化自动触发）
    val callback = NetworkCallback { connection -> trySend(connection) }
    val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    // The snapshot sent after registering matters when no matching network exists, since
    // onAvailable then never fires and the Flow would otherwise emit nothing.
    connectivityManager.registerNetworkCallback(networkRequest, callback)

    // 建立监听（初始判断）
    trySend(getCurrentConnectivityState(connectivityManager))

    // 当前 flow 被取消时释放资源
    awaitClose {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
