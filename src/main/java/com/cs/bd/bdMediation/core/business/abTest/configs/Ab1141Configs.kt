/*
 * Holds ten string settings read from JSON, each defaulting to an empty string. fromJson never
 * throws: on a parse error or a null result it returns an all-default instance. Four getters turn
 * id strings into Long tab ids, falling back to HomeTabItem defaults.
 */
package com.cs.bd.bdMediation.core.business.abTest.configs

import com.cs.bd.bdMediation.feature.home.mediatation.HomeTabItem
import com.cs.bd.bdMediation.global.utils.moshi.MoshiUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ab1141Configs(
    val home_id: String = "",
    val recommend_id: String = "",
    val guid_id: String = "",
    val topcard_id: String = "",
    val meditation_id: String = "",
    val music_id: String = "",
    val soundscape_id: String = "",
    val sleepstory_id: String = "",
    val sleep_help: String = "",
    val front_unlock: String = ""
) {
    companion object {
        /**
         * Any Throwable from the parse is printed and turned into null. The elvis then yields
         * Ab1141Configs() with every field empty, the same as a JSON null result.
         */
        fun fromJson(jsonStr: String): Ab1141Configs {
            return try {
                MoshiUtils.moshiBuild.adapter<Ab1141Configs>(
                    object: MoshiUtils.TypeToken<Ab1141Configs>(){}.type
                ).fromJson(jsonStr)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } ?: Ab1141Configs()
        }
    }


    /**
     * Example: "12" gives 12L, while "" or "abc" fails toLongOrNull and gives
     * HomeTabItem.meditationDefaultId. The three getters below follow the same pattern with their
     * own fields and defaults.
     */
    val meditationTabId get() = meditation_id.toLongOrNull() ?: HomeTabItem.meditationDefaultId

    val musicTabId get() = music_id.toLongOrNull() ?: HomeTabItem.musicDefaultId

    val sleepStoryTabId get() = sleepstory_id.toLongOrNull() ?: HomeTabItem.storyDefaultId

    val whiteNoiseTabId get() = soundscape_id.toLongOrNull() ?: HomeTabItem.whiteNoiseDefaultId
}
