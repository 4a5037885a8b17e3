/*
 * Draws one subscription plan card, sized so that three cards fit across the screen. SubPlanItem
 * is the public entry point. It works out the card width and then hands off either to
 * DiscountPlan, which adds a gradient header strip, or to NormalPlan. Both layouts put PlanDesc
 * inside a clickable Column, and PlanDesc stacks the price, the cycle, the tip and the formatted
 * price. The caller owns the selection: it passes isSelected in and updates it from onSelected, as
 * PreviewSubPlanItem does with one index shared across three cards.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.widgets.autoSizeText.AutoSizeText
import com.cs.bd.bdMediation.ui.theme.Color_FF05DAFF
import com.cs.bd.bdMediation.ui.theme.Color_FF191919
import com.cs.bd.bdMediation.ui.theme.Color_FF333333
import com.cs.bd.bdMediation.ui.theme.Color_FF664BFF
import com.cs.bd.bdMediation.ui.theme.Color_FF85E5FF

/**
 * Header-plus-body card. selectedModifier sits on the outer Column, so the 12dp selection border
 * wraps the header and the body together. The header's top corners and the body's bottom corners
 * make up that same rounded outline. Only the body carries debouncedClickable, so taps on the 37dp
 * header do not call onSelected.
 */
@Composable
private fun DiscountPlan(
    disCountDesc: String,
    isSelected: Boolean, onSelected: () -> Unit,
    priceStr: String,
    cycleStr: String, populateTip: String, formatedPrice: String,
    priceOptacity: Float = 1f, isDiscount: Boolean,itemWidth: Dp = 132.dp
) {
    Column(
        modifier = Modifier
            .width(itemWidth)
            .selectedModifier(isSelected),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header is a fixed 37dp tall, which makes a discount card that much taller than a
        // normal card next to it.
        Box(
            modifier = Modifier
                .size(itemWidth, 37.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Color_FF05DAFF, Color_FF664BFF)
                    ),
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .padding(horizontal = 6.dp)
            ,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = disCountDesc,
                color = Color.White,
                fontSize = 12.sp
            )
        }

        // The body repeats itemWidth because the outer Column only caps the width. Without it the
        // background would shrink to the width of the text.
        Column(
            modifier = Modifier
                .width(itemWidth)
                .background(
                    if (isSelected) Color_FF333333 else Color_FF191919,
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 12.dp,
                        bottomStart = 12.dp
                    )
                )
                .debouncedClickable (onClick = onSelected),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PlanDesc(
                priceStr, cycleStr, populateTip, formatedPrice, isSelected = isSelected,priceOptacity, isDiscount, itemWidth = itemWidth
            )
        }
    }
}

/**
 * Single rounded card. The whole card is clickable, unlike DiscountPlan, where the header is not.
 */
@Composable
private fun NormalPlan(
    isSelected: Boolean, onSelected: () -> Unit,
    priceStr: String,
    cycleStr: String, populateTip: String, formatedPrice: String, priceOptacity: Float,
    isDiscount: Boolean, itemWidth: Dp = 132.dp
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The modifier order matters here. The background is painted first and the selection
        // border is drawn on top of it, both with 12dp corners so their outlines match.
        Column(
            modifier = Modifier
                .width(itemWidth)
                .background(
                    if (isSelected) Color_FF333333 else Color_FF191919,
                    RoundedCornerShape(12.dp)
                )
                .selectedModifier(isSelected)
                .debouncedClickable (onClick = onSelected),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PlanDesc(
                priceStr, cycleStr, populateTip, formatedPrice, isSelected,priceOptacity, isDiscount, itemWidth = itemWidth
            )
        }
    }
}

/**
 * Emits its texts straight into the caller's Column with no layout of its own, so they stack in
 * the order written. The top paddings of 24, 6 and 20dp set the vertical spacing.
 */
@Composable
private fun PlanDesc(
    priceStr: String,
    cycleStr: String, populateTip: String, formatedPrice: String,
    isSelected: Boolean = false,
    priceOptacity: Float = 1f, isDiscount: Boolean, itemWidth: Dp = 132.dp
) {
    val color = if (isSelected) {
        Color_FF85E5FF
    } else {
        Color.White.copy(0.9f)
    }

    // copy(priceOptacity) replaces the colour's alpha rather than multiplying it. For either
    // selection state the price is therefore drawn at exactly priceOptacity: with 1f, the
    // unselected price is fully opaque white, not 0.9.
    Text(
        text = priceStr,
        modifier = Modifier.padding(top = 24.dp),
        color = color.copy(priceOptacity),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )

    Text(
        text = cycleStr,
        modifier = Modifier.padding(top = 6.dp),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )

    Text(
        text = populateTip,
        modifier = Modifier.padding(top = 20.dp),
        color = if (isSelected) Color_FF85E5FF else Color.White.copy(0.5f),
        fontSize = 11.sp,
        textAlign = TextAlign.Center
    )

    // The two branches differ in how the text is sized. The discount text is fixed at 10sp with a
    // set line height and can wrap. The other text goes to AutoSizeText with maxLines 1 and a
    // range of 14sp down to 10sp. Their vertical paddings also differ, 40dp against 45dp in total.
    if (isDiscount) {
        Text(
            text = formatedPrice,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp)
                .width(itemWidth),
            color = Color.White.copy(priceOptacity),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = (11.72).sp
        )
    } else {
        AutoSizeText(
            text = formatedPrice,
            modifier = Modifier
                .padding(top = 20.dp, bottom = 25.dp)
                .width(itemWidth),
            color = Color.White.copy(priceOptacity),
            maxLines = 1,
            fontSize = 14.sp,
            minFontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            alignment = Alignment.Center
        )
    }
}

/**
 * Shows all three cards sharing one selectedIndex. Each onSelected writes that card's own index,
 * so selecting one card deselects the others.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun PreviewSubPlanItem() {
    var selectedIndex by remember { mutableIntStateOf(1) }
    // Bottom alignment lines up the card bodies. The middle card, which has a discount header,
    // rises 37dp above its neighbours.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            6.dp,
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.Bottom
    ) {
        SubPlanItem(
            priceStr = "¥29.9",
            cycleStr = "everyday",
            populateTip = "91%of\n users choose",
            formatedPrice = "$9.99/month",
            priceOptacity = 1f,
            isDiscount = false,
            isSelected = selectedIndex == 0,
            onSelected = { selectedIndex = 0 }
        )

        // This is the only card given disCountDesc, so it is the only one that takes the
        // DiscountPlan path.
        SubPlanItem(
            priceStr = "¥29.9",
            cycleStr = "everyday",
            populateTip = "91%of\n users choose",
            formatedPrice = "$9.99/month",
            priceOptacity = 1f,
            isDiscount = false,
            disCountDesc = "免费试用7天",
            isSelected = selectedIndex == 1,
            onSelected = { selectedIndex = 1 }
        )

        SubPlanItem(
            priceStr = "¥29.9",
            cycleStr = "everyday",
            populateTip = "91%of\n users choose",
            formatedPrice = "$9.99/month",
            priceOptacity = 1f,
            isDiscount = true,
            isSelected = selectedIndex == 2,
            onSelected = { selectedIndex = 2 }
        )
    }
}

/**
 * Chooses the layout by disCountDesc alone. The default empty string gives NormalPlan, and
 * isDiscount only affects how PlanDesc draws formatedPrice.
 */
@Composable
fun SubPlanItem(
    priceStr: String,
    cycleStr: String, populateTip: String, formatedPrice: String,
    priceOptacity: Float,
    isDiscount: Boolean,
    disCountDesc: String = "",
    isSelected: Boolean = false,
    onSelected: () -> Unit = {}
) {
    // Integer arithmetic on the screen width in dp. For 360dp wide: (360 − 30) / 3 = 110dp. For
    // 361dp: 331 / 3 still truncates to 110dp. Three cards therefore use at most the width minus
    // 30dp, which leaves room for the 6dp gaps in a Row like the preview's.
    val itemWidth = ((LocalConfiguration.current.screenWidthDp - 30) / 3).dp
    if (disCountDesc.isNotEmpty()) {
        DiscountPlan(
            disCountDesc,
            isSelected = isSelected, onSelected,
            priceStr = priceStr, cycleStr = cycleStr,
            populateTip = populateTip,
            formatedPrice = formatedPrice,
            priceOptacity = priceOptacity,
            isDiscount = isDiscount, itemWidth = itemWidth
        )
    } else {
        NormalPlan(
            isSelected, onSelected, priceStr, cycleStr, populateTip,
            formatedPrice, priceOptacity, isDiscount, itemWidth = itemWidth
        )
    }
}

/**
 * Adds a 1dp border with 12dp corners, using the same two-colour gradient as the discount header.
 * It is passed through conditional with isSelected as the condition and joined to the receiver
 * with then, so the border lands after any modifiers already in the chain.
 */
@Composable
private fun Modifier.selectedModifier(isSelected: Boolean): Modifier {
    return then(
        Modifier.conditional(
            condition = isSelected,
            ifTrue = {
                Modifier.border(
                    width = 1.dp,
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color_FF05DAFF,
                            Color_FF664BFF
                        )
                    ),
                    shape = RoundedCornerShape(12.dp)
                )
            }
        )
    )
}
