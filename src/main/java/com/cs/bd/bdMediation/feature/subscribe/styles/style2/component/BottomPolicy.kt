/*
 * Renders a centered row of three small text links with thin vertical dividers between them. The
 * first two open a fixed policy page in WebActivity, titled with the same string resource shown as
 * the link text. The third passes control back to the caller through onRestore. The policy links
 * use plain clickable, while the restore link goes through debouncedClickable.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2.component

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.web.WebActivity
import com.cs.bd.bdMediation.global.ext.debouncedClickable

/**
 * The default modifier supplies 24 dp side and bottom padding, so a caller passing its own
 * modifier loses that padding unless it adds it back.
 */
@Composable
fun BottomPolicy(
    modifier: Modifier = Modifier
        .padding(horizontal = 24.dp)
        .padding(bottom = 24.dp),
    style: TextStyle = TextStyle(Color.White, fontSize = 12.sp),
    onRestore: () -> Unit
) {
    // Read during composition so the click lambdas, which run later outside composition, can
    // resolve strings and start the activity.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(StringResources.sl_pay_TermsofUse),
            modifier = Modifier.clickable {
                // The title is resolved at click time from the same resource as the visible label,
                // so the page title matches the link.
                val title = context.getString(StringResources.sl_pay_TermsofUse)
                WebActivity.start(context, title, "http://policy.example/Vmatch/service.html")
            },
            style = style
        )
        // A 0.5 dp by 8 dp box with a white border draws the divider, and its 24 dp side padding
        // spaces the links apart.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .size(0.5.dp, 8.dp)
                .border(1.dp, Color.White)
        )
        Text(
            stringResource(StringResources.sl_pay_PrivacyPolicy),
            modifier = Modifier.clickable {
                val title = context.getString(StringResources.sl_pay_PrivacyPolicy)
                WebActivity.start(
                    context,
                    title,
                    "http://policy.example/Vmatch_android/privacy.html"
                )
            },
            style = style
        )
        Spacer(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .size(0.5.dp, 8.dp)
                .border(1.dp, Color.White)
        )
        // The only caller-supplied action in the row.
        Text(
            stringResource(StringResources.sl_pay_recover),
            modifier = Modifier.debouncedClickable(onClick = onRestore),
            style = style
        )
    }
}
