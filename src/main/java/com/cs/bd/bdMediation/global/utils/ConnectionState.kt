package com.cs.bd.bdMediation.global.utils

/** Whether a network with internet capability is there. */
sealed class ConnectionState {
    data object Available : ConnectionState()
    data object Unavailable : ConnectionState()
}
