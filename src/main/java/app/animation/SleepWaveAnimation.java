package app.animation;

import android.content.Context;

import app.render.BaseAnimation;

public final class SleepWaveAnimation extends BaseAnimation {

  public final Context appContext;
  public final String assetPath;

  public SleepWaveAnimation(Context context) {
      // Keeps the application context, so a short-lived Activity context is not held.
      this.appContext = context.getApplicationContext();
      this.assetPath = "apng/sleep_wave_image.png";

  }
}
