/*
 * Checks that fromJson and toJson round-trip a Kotlin data class with defaults, a BigDecimal and a
 * list, and that malformed input yields null instead of throwing.
 */
package com.cs.bd.bdMediation.global.ext

import com.squareup.moshi.JsonClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.math.BigDecimal

class AnyExtTest {

    // Like the AB configs: marked for code generation, which this build does not run.
    @JsonClass(generateAdapter = true)
    data class Config(val home_id: String = "", val price: BigDecimal = BigDecimal.ZERO, val ids: List<Long> = emptyList())

    @Test
    fun jsonParsesKotlinClassesWithDefaultsAndFailsToNull() {
        val parsed = """{"home_id":"12","price":0.10,"ids":[1,2]}""".fromJson<Config>()
        /**
         * The BigDecimal keeps the scale of 0.10, which BigDecimal's equals compares.
         */
        assertEquals(Config("12", BigDecimal("0.10"), listOf(1L, 2L)), parsed)
        /**
         * Missing fields take the constructor's defaults.
         */
        assertEquals(Config(), "{}".fromJson<Config>())
        assertNull("{not json".fromJson<Config>())
        assertEquals(parsed, parsed!!.toJson().fromJson<Config>())
    }
}
