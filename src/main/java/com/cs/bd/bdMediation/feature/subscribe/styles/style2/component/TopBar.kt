/*
 * Draws the subscription page header as one full-width row with three slots: a close icon or an
 * empty placeholder on the left, a member icon with the app name in the middle, and a fixed spacer
 * on the right. Whether the close icon appears and the alpha of the member icon both come from
 * subStyleUIControl. Tapping the close icon reports NoPurchaseReason.BtnClose through onClose.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2.component

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl
import com.cs.bd.bdMediation.global.ext.debouncedClickable

import app.resources.DrawableIds
import app.resources.StringResources

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    subStyleUIControl: SubStyleUIControl,
    onClose: (NoPurchaseReason) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the close icon is hidden, a spacer of the same 32dp takes its place, so the middle
        // group does not move.
        if (subStyleUIControl.isShowClose) {
            Image(
                painterResource(DrawableIds.ic_vip_close),
                null,
                modifier = Modifier
                    .size(32.dp)
                    .debouncedClickable {
                        // Only this tap reports a close reason from the header, always BtnClose.
                        onClose.invoke(NoPurchaseReason.BtnClose)
                    })
        } else {
            Spacer(Modifier.size(32.dp))
            // 保持左边距
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painterResource(DrawableIds.ic_member),
                null,
                modifier = Modifier.size(40.dp),
                alpha = subStyleUIControl.closeOptacity
            )

            Text(
                text = stringResource(StringResources.app_name),
                Modifier.padding(start = 11.dp),
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // This trailing spacer is the third child that SpaceBetween balances against. Without it,
        // the middle group would be pushed to the right edge.
        Spacer(Modifier.size(40.dp))
    }
}
