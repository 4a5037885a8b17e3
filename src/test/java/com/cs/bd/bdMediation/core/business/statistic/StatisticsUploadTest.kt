package com.cs.bd.bdMediation.core.business.statistic

import com.cs.bd.bdMediation.app.AppContextHolder
import com.cs.bd.bdMediation.global.utils.StoreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StatisticsStub
import stubserver.StubServer

/** Events reach the statistics endpoint of the stub server with each value in its protocol field. */
@RunWith(RobolectricTestRunner::class)
class StatisticsUploadTest {

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        AppContextHolder.application = RuntimeEnvironment.getApplication()
        StoreUtils.init(AppContextHolder.application)
    }

    /** The record: log id, user, time, package, channel, then funId and the nine fields of post104. */
    private fun fields104(opCode: String): List<String> {
        val record = StatisticsStub.await(opCode, 10_000)
        assertNotNull("no record $opCode arrived", record)
        return record.split("||")
    }

    @Test
    fun post104ReachesTheServerWithItsFields() {
        AbTest104Statistic.postAbRequest(1141, 200, "first", "1")

        val f = fields104("ab_request")
        assertEquals("104", f[0])
        assertEquals(RuntimeEnvironment.getApplication().packageName, f[3])
        assertEquals(listOf("534", "", "ab_request", "1", "1141", "", "", "200", "", "first"), f.subList(5, 15))
    }

    @Test
    fun callersOwnNamesAndNullsLandInTheProtocolFields() {
        // As QualityReportBanner and SleepPeriodChart post the same event.
        Mediation104Statistic.post104("c000_data_detail_all", ps = "1", pcf = "1", pge = "6")
        Mediation104Statistic.post104("c000_data_timechoose", null, null, "1", "2")

        assertEquals(listOf("3460", "", "c000_data_detail_all", "", "1", "1", "6", "", "", ""),
            fields104("c000_data_detail_all").subList(5, 15))
        assertEquals(listOf("3460", "", "c000_data_timechoose", "", "1", "2", "", "", "", ""),
            fields104("c000_data_timechoose").subList(5, 15))
    }
}
