/*
 * Holds one shared constant for Compose code: a page count of 999.
 */
package com.cs.bd.bdMediation.global.constants

object ComposeConstants {
    const val PAGE_INFINITE_CNT = 999
}
