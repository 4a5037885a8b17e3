/*
 * Loads the sleep wave APNG from the app's assets through the animation library's asset loader,
 * and keeps the application context and asset path that it passes to that loader.
 */
package app.animation;

import android.content.Context;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;

public final class SleepWaveAnimation extends AssetStreamLoader {

  public final Context appContext;
  public final String assetPath;

  public SleepWaveAnimation(Context context) {
      super(context.getApplicationContext(), "apng/sleep_wave_image.png");
      this.appContext = context.getApplicationContext();
      this.assetPath = "apng/sleep_wave_image.png";

  }
}
