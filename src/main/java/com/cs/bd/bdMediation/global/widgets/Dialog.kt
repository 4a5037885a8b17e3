package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.ext.showSnackbarWithCustomDuration
import com.cs.bd.bdMediation.ui.theme.Color_FF232323

import app.resources.DrawableIds
import app.resources.StringResources

import kotlinx.coroutines.delay

@Composable
fun CopyrightDialog(
	dimAmount: Float = 0f,
	text: String = "",
	onDismissRequest: () -> Unit = {},
	show: Boolean = false,
) {
	// The early return comes before LaunchedEffect, so the timer only starts while the dialog is
	// shown and starts again each time show turns true.
	if (!show) return
	// Dismiss automatically after five seconds
	LaunchedEffect(Unit) {
		delay(5000)
		onDismissRequest()
	}
	val clipboardManager = LocalClipboardManager.current
	val snackbarHostState = remember { SnackbarHostState() }
	val copyText = stringResource(StringResources.sl_musicplay_copyright)
	val textSplit =  text.split("*")
	// Segments enclosed in '*' become links that copy themselves to the clipboard
	val annotatedText = buildAnnotatedString {
		// With "Mail *a@b* now", the split gives ["Mail ", "a@b", " now"], and only index 1
		// becomes a link. "x*y" with one star makes "y" a link, and empty text appends only an
		// empty string.
		for ((index, part) in textSplit.withIndex()) {
			if (index % 2 != 0) {
				withLink(LinkAnnotation.Clickable(part) {
					clipboardManager.setText(AnnotatedString(part))
					snackbarHostState.showSnackbarWithCustomDuration(message = copyText,
						duration = 1000)
				}) {
					append(part)
				}
			} else {
				append(part)
			}
		}
	}
	// The default dimAmount of 0 leaves the screen behind undimmed.
	DimDialog(dimAmount, onDismissRequest){
		Box(Modifier.fillMaxSize(), Alignment.Center) {
			Column(Modifier
				.fillMaxWidth()
				.padding(horizontal = 50.dp)
				.clip(RoundedCornerShape(16.dp))
				.background(Color_FF232323)
				, Arrangement.Top, Alignment.CenterHorizontally) {
				// The close button sits at the card's top end and dismisses without a ripple.
				Image(
					painter = painterResource(DrawableIds.ic_vip_close),
					contentDescription = null,
					Modifier
						.padding(top = 6.dp, end = 6.dp)
						.align(Alignment.End)
						.size(32.dp)
						.noRippleClickable {
							onDismissRequest()
						},
				)
				Image(
					painter = painterResource(DrawableIds.ic_copyright),
					contentDescription = null,
					Modifier
						.padding(top = 10.dp)
						.size(48.dp)
				)
				Text(
					text = stringResource(StringResources.sl_musicplay_copyrightname),
					modifier = Modifier.padding(top = 4.dp),
					color = Color.White,
					fontSize = 16.sp,
					fontWeight = FontWeight.Bold,
				)
				Text(
					text = annotatedText,
					modifier = Modifier
						.padding(top = 16.dp, bottom = 48.dp)
						.padding(horizontal = 24.dp),
					color = Color.White,
					fontSize = 14.sp,
					fontWeight = FontWeight.Normal,
					textAlign = TextAlign.Center,
				)
			}
			// The host is placed after the Column, so it is drawn over the card and centred by the
			// Box.
			SnackbarHost(snackbarHostState)
		}
	}
}

@Preview
@Composable
private fun CopyrightDialogPreview() {
	// The defaults leave show false, so this preview renders nothing.
	CopyrightDialog()
}

/**
 * By default, back press does not dismiss and the platform width is not applied, so the content
 * can fill the screen. The view's parent is cast to DialogWindowProvider to reach the dialog
 * window.
 */
@Composable
fun DimDialog(
	dimAmount: Float,
	onDismissRequest: () -> Unit = {},
	properties: DialogProperties = DialogProperties(dismissOnBackPress = false, usePlatformDefaultWidth = false),
	content: @Composable () -> Unit,
)  = Dialog(
	onDismissRequest = onDismissRequest,
	properties = properties,
) {
	((LocalView.current.parent) as DialogWindowProvider).window.setDimAmount(dimAmount)
	// The dim amount is set on every composition of this block, before the content.
	content()
}
