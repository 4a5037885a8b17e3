package com.cs.bd.bdMediation

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.resources.DrawableIds
import app.resources.MipmapIds
import app.resources.StringResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
                assertEquals("${table.simpleName}.${f.name}", "com.cs.bd.bdMediation:$type/${f.name}", res.getResourceName(id))
            }
        }
    }

    @Test
    fun composeViewUsesLibraryIdsAndAppResources() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            Column {
                Text(stringResource(StringResources.sl_statistic_calendar_today))
                Image(painterResource(DrawableIds.ic_back), contentDescription = "back")
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        assertNotNull(composeView.findViewTreeLifecycleOwner())
        val texts = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += it }
            n.children.forEach { walk(it) }
        }
        walk((composeView.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
        assertEquals(listOf("Today", "back"), texts)
        controller.pause().stop().destroy()
    }
}
