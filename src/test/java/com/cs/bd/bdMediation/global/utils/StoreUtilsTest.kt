package com.cs.bd.bdMediation.global.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreUtilsTest {

    @Test
    fun valuesSurviveRestartAndReadAcrossNumberTypes() {
        val app = RuntimeEnvironment.getApplication()
        StoreUtils.init(app)
        // RecordSleepUseCase stores the "no sleep" id as an Int and reads it back as a Long.
        StoreUtils.put("recording_sleep_id", -1)
        StoreUtils.put("key_last_purchased_time", 1_700_000_000_000L)
        StoreUtils.put("key_buy_channel_info", "{\"channel\":\"organic\"}")
        assertEquals(true, StoreUtils.getBoolean("show_sleep_monitor_hint", true))

        StoreUtils.init(app) // a new process reads what the last one wrote
        assertEquals(-1L, StoreUtils.getLong("recording_sleep_id", 0L))
        assertEquals("{\"channel\":\"organic\"}", StoreUtils.getString("key_buy_channel_info"))
        assertTrue(StoreUtils.mmkv.containsKey("key_last_purchased_time"))

        StoreUtils.removeKey("key_last_purchased_time")
        StoreUtils.init(app)
        assertFalse(StoreUtils.mmkv.containsKey("key_last_purchased_time"))
        assertEquals("", StoreUtils.getString("missing"))
    }
}
