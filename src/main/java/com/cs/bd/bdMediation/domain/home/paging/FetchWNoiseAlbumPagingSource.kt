/*
 * Pages the albums of one card in two requests. It fetches the card's details from the cursor in
 * nextCursor, keeps type 2 entries, turns each into a resource request by its correlated id and
 * batch fetches their resource info. Results without a music list are dropped, and the rest keep
 * only tracks of type 3. The returned key is the server cursor itself, the key passed to load is
 * never read, and a negative cursor ends paging.
 */
package com.cs.bd.bdMediation.domain.home.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.data.network.payload.sleepAudio.ResourceInfoPayload
import com.cs.bd.bdMediation.data.network.response.sleepAudio.ResourceInfoDTO
import com.cs.bd.bdMediation.data.repository.home.AudioInfoRepository

class FetchWNoiseAlbumPagingSource(
    private val cardId: Long,
    private val audioInfoRepository: AudioInfoRepository,
) : PagingSource<Long, ResourceInfoDTO>() {

    /**
     * Server cursor for the next request; it only advances once both requests have succeeded.
     */
    private var nextCursor = 0L

    //Paging3 准备重新加载数据，生成relaoad key 方法。
    override fun getRefreshKey(state: PagingState<Long, ResourceInfoDTO>): Long? = null

    private suspend fun loadData(): NetworkResult<List<ResourceInfoDTO>> {
        val initialPageRes = audioInfoRepository.fetchCardDetails(
            cardId = cardId, startId = nextCursor
        )

        if (initialPageRes !is NetworkResult.Success) {
            return NetworkResult.Failed(initialPageRes.errorCode, initialPageRes.errorDesc)
        }
        // Held locally instead of stored at once, so a failed batch fetch leaves nextCursor
        // unchanged and a retry repeats the same start id.
        val newCursor = initialPageRes.data.nextCursor

        val details = initialPageRes.data.cardDetails.filter { item ->
            item.type == 2
        }
        // 列表（type 为 2 的条目） → 列表（ResourceInfoPayload）
        val payloads = details.map { item ->
            ResourceInfoPayload(
                resourceType = item.type, resourceId = item.correlateId,
            )
        }

        val resourcesRes = audioInfoRepository.batchFetchResourceInfo(payloads)
        if (resourcesRes !is NetworkResult.Success) {
            return NetworkResult.Failed(resourcesRes.errorCode, resourcesRes.errorDesc)
        }
        nextCursor = newCursor
        val data = resourcesRes.data
            .filter { dto -> dto.musicList != null }
            .map { dto ->
                // 只保留 type 为 3 的音频
                val data1 = dto.musicList!!.filter { music ->
                    music.type == 3
                }
                val newDto = dto.copy(musicList = data1)
                newDto
            }
        return NetworkResult.Success(data)
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, ResourceInfoDTO> {
        val dataRes = loadData()
        if (dataRes is NetworkResult.Success) {
            return LoadResult.Page(
                data = dataRes.data,
                prevKey = null,
                nextKey = if (nextCursor < 0) null else nextCursor
            )
        } else {
            return LoadResult.Error(Throwable(dataRes.errorDesc))
        }
    }
}
