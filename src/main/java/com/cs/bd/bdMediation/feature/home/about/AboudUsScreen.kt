/*
 * Renders a full-screen dark page with a heading and two tappable rows that each open a web page.
 * AboutUsScreen builds both rows through the private Item, passing an icon, a localized title and
 * a click callback. Tapping a row builds a WebRoute holding a page address and that row's title,
 * and passes it to NavControllerHelper.toDestination with the supplied NavController. No state is
 * kept between recompositions.
 */
package com.cs.bd.bdMediation.feature.home.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import app.resources.DrawableIds
import app.resources.StringResources

import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.route.WebRoute
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F

@Composable
fun AboutUsScreen(navController: NavController) {
    // The titles are resolved here because stringResource is composable and cannot be called
    // inside the non-composable onClick lambdas. The lambdas capture these values, so the
    // destination page title matches the row label.
    val privacyPolicyTitle = stringResource(StringResources.sl_pay_PrivacyPolicy)
    val termsOfUseTitle = stringResource(StringResources.sl_pay_TermsofUse)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color_FF03030F)
            .systemBarsPadding()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The vertical padding leaves 16dp above the heading and 16dp between it and the first
        // row.
        Text(
            text = "about us",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )

        // Item takes its arguments positionally in the order icon, title, click action.
        Item(
            DrawableIds.ic_unlock, stringResource(StringResources.sl_pay_PrivacyPolicy),
            onClick = {
                NavControllerHelper.toDestination(
                    navController,
                    WebRoute("http://resource.app.example/SleepyNight_android_en/privacy.html", privacyPolicyTitle),
                )
            },
        )
        Item(
            DrawableIds.ic_agreement, stringResource(StringResources.sl_pay_TermsofUse),
            onClick = {
                NavControllerHelper.toDestination(
                    navController,
                    WebRoute("https://resource.app.example/SleepyNight_android_en/service.html", termsOfUseTitle),
                )
            },
        )
    }
}

/**
 * Draws one 72dp-high row with a 40dp icon on the left, the title in the middle and a 28dp arrow
 * on the right.
 */
@Composable
private fun Item(resId: Int, title: String, onClick: () -> Unit) {
    // The whole row is the click target, so a tap on the icon, the text or the arrow runs onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the icon as decorative, and the title text carries the
        // meaning.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )

        // weight(1f) gives the title all the width left after both images, which keeps the arrow
        // at the right edge.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            color = Color.White,
            fontSize = 16.sp,
        )


        Image(
            painter = painterResource(DrawableIds.ic_arrow_about_us),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
    }
}
