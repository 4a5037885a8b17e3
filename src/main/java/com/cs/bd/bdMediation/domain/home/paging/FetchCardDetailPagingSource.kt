/*
 * Pages the details of one card. Each load asks the repository for items starting at the server
 * cursor held in nextCursor and keeps entries of type 1. It then filters them by music type and,
 * when a home tab id is given, posts a display statistic. The Paging key is only a page counter
 * starting at 0, while the server cursor is read before and written after every request. Loads
 * therefore must run one after another, and a negative server cursor ends paging.
 */
package com.cs.bd.bdMediation.domain.home.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardDetailDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.feature.home.mediatation.getMeditationTabCategory

class FetchCardDetailPagingSource(
    private val homeTabId: Long = -1,
    private val cardId: Long,
    private val musicType: Int,
    private val audioInfoRepository: AudioInfoRepository,
) : PagingSource<Long, CardDetailDTO>() {

    /**
     * Server cursor for the next request; starts at 0 and is replaced by each successful
     * response's nextCursor.
     */
    private var nextCursor = 0L

    /**
     * With no refresh key, a refresh starts with a null key, which load treats as page 0.
     */
    override fun getRefreshKey(state: PagingState<Long, CardDetailDTO>): Long? = null

    private suspend fun loadData(): NetworkResult<List<CardDetailDTO>> {
        val initialPageRes = audioInfoRepository.fetchCardDetails(
            cardId = cardId,
            startId = nextCursor
        )
        // On failure nextCursor is left unchanged, so a retry asks for the same start id.
        if (initialPageRes !is NetworkResult.Success) {
            return NetworkResult.Failed(
                initialPageRes.errorCode, initialPageRes.errorDesc
            )
        }
        nextCursor = initialPageRes.data.nextCursor


        // 只保留 type 为 1 的条目
        val details = initialPageRes.data.cardDetails.filter { item ->
            item.type == 1
        }

        return NetworkResult.Success(details)
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, CardDetailDTO> {
        // A null key gives 0, so the first page reports pageNum "1" and offers nextKey 1.
        val currentCursor = params.key ?: 0L
        val dataRes = loadData()
        if (dataRes !is NetworkResult.Success) {
            return LoadResult.Error(Throwable(dataRes.errorDesc))
        }
        // The default -1 skips the statistic.
        if (homeTabId != -1L) {//统计卡片的展示
            Mediation104Statistic.post104(
                log_position = meditationScreenPosition,
                type = getMeditationTabCategory(homeTabId),
                first_type_entrance = cardId.toString(),
                pageNum = (currentCursor + 1).toString(),
                function_id = "subdivision_f000",
            )
        }

        val data = dataRes.data.filter { dto ->
            // musicType 为 3 时只保留同类型；否则排除类型 3
            if (musicType == 3) {
                musicType == dto.musicType
            } else {
                dto.musicType != 3
            }
        }

        // Filtering runs after the cursor has moved, so a page can be empty yet still offer a next
        // key while nextCursor is 0 or more.
        return LoadResult.Page(
            data = data,
            prevKey = null, nextKey = if (nextCursor < 0) null else currentCursor + 1
        )
    }
}
