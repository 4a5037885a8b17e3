/*
 * Sets the ids of the four home tabs from an A/B test configuration, fetches their info from the
 * repository and caches it by tab id. fetchTabById reads the cache first; on a miss it runs init
 * and reads the cache again, and returns null if the tab is still missing. init writes the ids
 * into the shared HomeTabItem objects before it builds the request from them, so it must run
 * before those ids are relied on.
 */
package com.cs.bd.bdMediation.domain.home

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.AB1411Handler
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.network.response.sleepAudio.TabInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.feature.home.mediatation.HomeTabItem

/**
 * 获取首页标签
 * */
class FetchHomeTabsUseCase(private val sleepAudioInfoRepository: AudioInfoRepository) {

    private val homeTabList = listOf(
        HomeTabItem.WhiteNoise,
        HomeTabItem.Music,
        HomeTabItem.Meditation,
        HomeTabItem.Story,
    )
    /**
     * Entries are only added or overwritten and never cleared, so tabs from earlier successful
     * fetches are still there after a failed fetch.
     */
    private val tabInfoMap = mutableMapOf<Long, TabInfoDTO>()

    suspend fun fetchTabById(id: Long): TabInfoDTO? {
        val tabInfo = tabInfoMap[id]
        if (tabInfo != null) {
            return tabInfo
        }
        init()
        return tabInfoMap[id]
    }

    fun getHomeTabList(): List<HomeTabItem> {
        return homeTabList
    }

    suspend fun init(): List<HomeTabItem> {
        // 按AB配置设置各标签id
        val mConfigs = (ABManager.getABHandler(1141) as AB1411Handler).mConfigs
        HomeTabItem.WhiteNoise.id = mConfigs.whiteNoiseTabId
        HomeTabItem.Music.id = mConfigs.musicTabId
        HomeTabItem.Meditation.id = mConfigs.meditationTabId
        HomeTabItem.Story.id = mConfigs.sleepStoryTabId

        val tabIds = homeTabList.map { it.id }
        val result = sleepAudioInfoRepository.fetchHomeTabInfo(tabIds)
        when (result) {
            is NetworkResult.Success -> {
                result.data.forEach { tab ->
                    tabInfoMap[tab.tabId] = tab
                }
            }

            else -> {
                // 失败时保留已有的标签信息
            }
        }
        return homeTabList
    }

}
