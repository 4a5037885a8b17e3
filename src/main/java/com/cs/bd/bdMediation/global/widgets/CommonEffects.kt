/*
 * Shows a center-cropped image loaded through Coil, blurred when needBlur is true. On Android 12
 * and above the blur is a Compose modifier on the drawn image; on older versions the dp radius is
 * rounded to pixels and a BlurTransformation is added to the image request.
 */
package com.cs.bd.bdMediation.global.widgets

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.transformations
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.utils.BlurTransformation
import com.cs.bd.bdMediation.global.widgets.autoSizeText.roundToPx

@Composable
fun BlurAsyncImage(
  radiusDp: Dp,
  modifier: Modifier = Modifier,
  needBlur: Boolean = true,
  model: Any? = null,
) {
  // Compose's blur modifier has no effect below Android 12, so earlier versions need the
  // request-side path below.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // Real blur for Android 12 and Above
    AsyncImage(
      model = model,
      contentDescription = null,
      contentScale = ContentScale.Crop,
      modifier = modifier.conditional(needBlur) {
        blur(radiusDp)
      }
    )
  } else {
    // Simulated blur for older android version, base on dp (which may leads to some different blur effect)
    val radiusPx = LocalDensity.current.roundToPx(radiusDp)
    // When needBlur is false the transformation list is empty, so the image loads unmodified.
    AsyncImage(
      model = ImageRequest.Builder(LocalContext.current)
        .data(model)
        .transformations(
          if (needBlur) listOf(
            BlurTransformation(radiusPx, 1F)
          ) else listOf()
        )
        .build(),
      contentDescription = null,
      contentScale = ContentScale.Crop,
      modifier = modifier
    )
  }
}
