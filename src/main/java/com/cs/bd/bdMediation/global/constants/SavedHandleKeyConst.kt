/*
 * Holds one string key for use with a saved state handle.
 */
package com.cs.bd.bdMediation.global.constants

object SavedHandleKeyConst {
    /**
     * 通知有从播放器返回
     */
    const val BACK_FROM_PLAYER = "back_from_player"
}
