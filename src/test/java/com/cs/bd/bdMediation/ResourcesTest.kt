/*
 * Checks that the generated id tables point at the resources they name: a sample string and
 * drawable load, then each static field of the three tables must resolve to the resource of the
 * same type and name.
 */
package com.cs.bd.bdMediation

import android.graphics.drawable.BitmapDrawable
import app.resources.DrawableIds
import app.resources.MipmapIds
import app.resources.StringResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun tableIdsResolveToTheirOwnEntries() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals("Sleep Mediation", ctx.getString(StringResources.app_name))
        assertTrue(ctx.getDrawable(DrawableIds.bg_sleep) is BitmapDrawable)
        val res = ctx.resources
        for ((table, type) in listOf(StringResources::class.java to "string", DrawableIds::class.java to "drawable",
                MipmapIds::class.java to "mipmap")) {
            for (f in table.declaredFields) {
                val id = f.getInt(null)
                // For example, StringResources.app_name must resolve to
                // com.cs.bd.bdMediation:string/app_name; the message names the field that failed.
                assertEquals("${table.simpleName}.${f.name}", "com.cs.bd.bdMediation:$type/${f.name}", res.getResourceName(id))
            }
        }
    }
}
