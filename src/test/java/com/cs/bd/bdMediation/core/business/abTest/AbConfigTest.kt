/*
 * Runs a real AB request against the stub server, which reads its answer from a folder named by
 * the stub.ab.dir property. It checks what AB1693Handler hands out for subscription sites after
 * applying that answer: a served config overrides the defaults, an empty answer keeps them, and a
 * clock behind the first start time yields an empty answer.
 */
package com.cs.bd.bdMediation.core.business.abTest

import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.global.config.business.ConfigAB
import com.cs.bd.bdMediation.global.utils.StoreUtils
import android.text.format.DateUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.robolectric.annotation.Config

/** The AB config the server answers decides what the handlers hand out; without one they keep the defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class AbConfigTest {
    @get:Rule
    val dir = TemporaryFolder()

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
    }

    @After
    fun tearDown() {
        // Cleared so a later test does not point the stub at this test's deleted temporary folder.
        System.clearProperty("stub.ab.dir")
        releaseMediaStatics()
    }

    /**
     * Defaults are set before the answer is applied, so an empty answer leaves them in place; the
     * answer is returned with the handler for the tests that check it.
     */
    private fun handlerAfterRequest(): Pair<String, AB1693Handler> = runBlocking {
        val answer = ABServiceRequester.request(ConfigAB.abSids)
        val handler = AB1693Handler()
        handler.initDefault()
        handler.get(answer)
        handler.initAfterAFBack()
        answer to handler
    }

    @Test
    fun serverConfigChangesTheSubscriptionScenes() {
        // Two cfgs: cfg 2 for the paid keyword and cfg 1 for -1. In cfg 1, site 5 has style 1,
        // three product ids and a retain offer, and site 7 has style 0.
        dir.newFile("1693.json").writeText(
            """{"abtest_id":7,"filter_id":8,"cfgs":[
                 {"cfg_id":2,"advance_switch":"0","retain_switch":"0","cam_keyword":"paid","sub_site_prd":[{"sub_site":"5","sub_style":3}]},
                 {"cfg_id":1,"advance_switch":"0","retain_switch":"1","cam_keyword":"-1","sub_site_prd":[
                   {"sub_site":"5","sub_style":1,"sub_id1":"a.month","sub_id2":"a.week","sub_id3":"a.year","retain_style":1,"retain_id1":"a.dis"},
                   {"sub_site":"7","sub_style":0}]}]}""")
        System.setProperty("stub.ab.dir", dir.root.path)

        val (_, ab) = handlerAfterRequest()

        // The user is organic, so the "-1" entry is the one in force.
        assertEquals(1L, ab.getShowStyle("5"))
        assertEquals(listOf("a.month", "a.week", "a.year"), ab.getSubIds("5"))
        assertTrue(ab.isRetainOpen("5"))
        assertEquals(listOf("a.dis"), ab.getRetainIds("5"))
        assertFalse(ab.isSceneOpen("7"))
    }

    @Test
    fun emptyAnswerKeepsTheDefaults() {
        System.setProperty("stub.ab.dir", dir.root.path)

        val (answer, ab) = handlerAfterRequest()

        assertEquals("", answer)
        assertEquals(2L, ab.getShowStyle("5"))
        assertEquals(listOf("com.fpsleep.vip.week.free", "com.fpsleep.vip.year.w"), ab.getSubIds("5"))
        assertFalse(ab.isRetainOpen("5"))
        assertTrue(ab.isSceneOpen("7"))
        assertFalse(ab.isSceneOpen("2"))
    }

    @Test
    fun clockBehindTheFirstStartAnswersEmpty() {
        // The first start time is put two days ahead of now; no stub folder is set here, and the
        // request still answers empty.
        StoreUtils.put("key_first_start_time", System.currentTimeMillis() + 2 * DateUtils.DAY_IN_MILLIS)

        assertEquals("", handlerAfterRequest().first)
    }
}
