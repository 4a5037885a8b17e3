/*
 * Fixed scene id strings, plus a check that treats only ids "2" and "4" as next scenes.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

object SceneIds {
    const val scene_1 = "1"
    const val scene_test = "10001"
    const val scene_2 = "2"
    const val scene_3 = "3"
    const val scene_4 = "4"
    const val scene_5 = "5"
    const val scene_6 = "6"
    const val scene_7 = "7"
    const val scene_8 = "8"

    fun isNextSceneId(subSite: String): Boolean {
        return subSite == scene_2 || subSite == scene_4
    }
}
