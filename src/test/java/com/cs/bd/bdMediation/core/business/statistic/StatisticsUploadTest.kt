/*
 * Posts statistic events through the app's statistic classes and reads back what the stub server
 * received. setUp points the app at the stub server and empties the stub's record store, so an
 * await sees only records posted by the current test. Each record is one "||"-separated line, and
 * the tests check fields by index: index 0 is the log id, index 3 the package, and index 5 onward
 * the funId and the event's own fields.
 */
package com.cs.bd.bdMediation.core.business.statistic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StatisticsStub
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** Events reach the statistics endpoint of the stub server with each value in its protocol field. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class StatisticsUploadTest {
    @After
    fun tearDown() = releaseMediaStatics()

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        StatisticsStub.clear()
    }

    /** The record: log id, user, time, package, channel, then funId and the nine fields of post104. */
    private fun fields104(opCode: String): List<String> {
        // Waits up to 10 000 ms for a record with this op code; a null result fails the test with
        // the op code in the message.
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
        // The ten values from index 5 are the funId and then the nine fields. Here 1141 lands at
        // index 9, 200 at 12, "first" at 14 and "1" at 8, and the unset fields are empty.
        assertEquals(listOf("534", "", "ab_request", "1", "1141", "", "", "200", "", "first"), f.subList(5, 15))
    }

    @Test
    fun post59ReachesTheServerWithItsFields() {
        // As GPBillingProxy posts a purchase: scene, product, order id, style, result.
        Commerce59Statistic.post59("j005", "1_retain", "com.fpsleep.vip.week.dis", "GPA.1234", style = "2", failCode = 1)

        // The 59 record is matched by its order id, not by an op code.
        val record = StatisticsStub.await("GPA.1234", 10_000)
        assertNotNull("no 59 record arrived", record)
        val f = record.split("||")
        assertEquals("59", f[0])
        assertEquals(listOf("com.fpsleep.vip.week.dis", "j005", "1"), f.subList(4, 7))
        assertEquals("1_retain", f[11])
        assertEquals("GPA.1234", f[13])
        assertEquals("2", f[18])
        assertEquals("2", f[20])
    }

    @Test
    fun callersOwnNamesAndNullsLandInTheProtocolFields() {
        // As QualityReportBanner and SleepPeriodChart post the same event.
        Mediation104Statistic.post104("c000_data_detail_all", ps = "1", pcf = "1", pge = "6")
        // Both events are posted before either is awaited, and each await finds its own record by
        // op code. The fields of the positional nulls stay empty.
        Mediation104Statistic.post104("c000_data_timechoose", null, null, "1", "2")

        assertEquals(listOf("3460", "", "c000_data_detail_all", "", "1", "1", "6", "", "", ""),
            fields104("c000_data_detail_all").subList(5, 15))
        assertEquals(listOf("3460", "", "c000_data_timechoose", "", "1", "2", "", "", "", ""),
            fields104("c000_data_timechoose").subList(5, 15))
    }
}
