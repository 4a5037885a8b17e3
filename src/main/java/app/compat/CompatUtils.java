/*
 * Static helpers that choose between API-level code paths at runtime, lookups of locale and
 * telephony values that fall back to defaults, and an abstract metadata decoder. Each
 * version-gated method reads Build.VERSION.SDK_INT on every call and keeps no state between calls.
 * decode checks the input buffer and then hands it to decodeBuffer, which a subclass supplies.
 */
package app.compat;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EdgeEffect;

import androidx.activity.result.ActivityResult;
import androidx.core.os.BundleCompat;
import androidx.core.view.WindowCompat;
import androidx.core.widget.EdgeEffectCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Objects;

import androidx.media3.extractor.metadata.MetadataInputBuffer;

import androidx.media3.common.util.Assertions;

import androidx.media3.common.Metadata;

public abstract class CompatUtils
{
	/**
	 * Adds in 64 bits so the true sum is kept, then checks that it survives narrowing to int. For
	 * example, Integer.MAX_VALUE + 1 is 2147483648 as a long but -2147483648 as an int, so
	 * ArithmeticException is thrown.
	 */
	public static int checkedAdd2(int a,int b) {
		long result = (long)a + b;
		boolean inRange = result == (int)result;
		if (!inRange) {
			throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
		} else {
			return (int)result;
		}
	}

	/**
	 * Returns a Handler that posts asynchronous messages. On API 28 and later the public factory
	 * is used; below that, the hidden three-argument constructor is called by reflection with no
	 * callback and async set to true.
	 */
	public static Handler createHandler(Looper looper) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 28) {
			return Handler.createAsync(looper);
		} else {
			try {
				Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, boolean.class});
				return constructor.newInstance(new Object[]{looper, null, Boolean.TRUE});
			} catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
				// If that constructor is missing or cannot be accessed, a plain synchronous
				// Handler on the same looper is returned, so the caller still gets a working
				// Handler.
				Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
				return new Handler(looper);
			} catch (InvocationTargetException e) {
				// Unwraps exceptions thrown inside the constructor so callers see the original
				// RuntimeException or Error; any other cause is wrapped in a RuntimeException.
				Throwable target = ((Throwable)e).getCause();
				if (target instanceof RuntimeException) {
					throw (RuntimeException)target;
				} else if (target instanceof Error) {
					throw (Error)target;
				} else {
					throw new RuntimeException(target);
				}
			}
		}
	}

	public static String getDisplay(Context context)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Formats the size as width*height in pixels, for example 1080*2340.
		return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
	}

	public static float getEdgeDistance(EdgeEffect edgeEffect) {
		int sdkInt = Build.VERSION.SDK_INT;
		if(sdkInt >= 31) {
			return EdgeEffectCompat.getDistance(edgeEffect);
		} else {
			return 0.0F;
		}
	}

	/**
	 * Returns the default language code, trimmed and lowercased, or "en" when the lookup throws or
	 * gives an empty string.
	 */
	public static String getLanguage() {
		String language = null;

		try {
			language = Locale.getDefault().getLanguage();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		if (TextUtils.isEmpty(language)) {
			language = "en";
		}

		return (language == null ? "" : language).trim().toLowerCase();
	}

	/**
	 * Prefers the SIM country ISO code, then the default locale's country, then "ZZ", uppercasing
	 * each one. A Throwable from the telephony step only makes it fall through to the locale step.
	 */
	public static String getCountryCode(Context context) {
		String simCountry = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				simCountry = telephonyManager.getSimCountryIso().toUpperCase();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(simCountry)) {
			simCountry = Locale.getDefault().getCountry().toUpperCase();
		}
		if (TextUtils.isEmpty(simCountry)) {
			simCountry = "ZZ";
		}

		return simCountry == null ? "error" : simCountry;
	}

	/**
	 * On API 34 and later the typed BundleCompat lookup is used. Older versions return the untyped
	 * parcelable only if it is an ActivityResult, and null otherwise.
	 */
	public static Object getActivityResult(Bundle bundle, String key) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 34){
			return BundleCompat.getParcelable(bundle, key, ActivityResult.class);
		}else {
			Parcelable parcelable = bundle.getParcelable(key);
			return !ActivityResult.class.isInstance(parcelable) ? null : parcelable;
		}
	}

	/**
	 * Returns how much of deltaDistance the edge effect used. From API 31 this can be less than
	 * requested; on older versions the whole delta is reported as used.
	 */
	public static float onEdgePull(EdgeEffect edge, float deltaDistance, float displacement) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 31) {
			return EdgeEffectCompat.onPullDistance(edge, deltaDistance, displacement);
		} else {
			EdgeEffectCompat.onPull(edge, deltaDistance, displacement);
			return deltaDistance;
		}
	}

	/**
	 * From API 30 the decor-fits flag is set directly. Earlier versions read the decor view's
	 * current visibility flags, so bits other than the three layout flags are kept.
	 */
	public static void setFullscreen(Window window, boolean isFullscreen) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 30) {
			WindowCompat.setDecorFitsSystemWindows(window, isFullscreen);
		} else {
			View view = window.getDecorView();
			int flags = view.getSystemUiVisibility();
			// Layout flags that let the content draw behind the system bars
			if (isFullscreen) {
				flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else {
				flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			}
			view.setSystemUiVisibility(flags);
		}
	}

	/**
	 * The buffer must be non-null, at position 0, and backed by an array at offset 0, so a
	 * subclass can index data.array() from 0. A failed check throws before decodeBuffer runs.
	 */
	public Metadata decode(MetadataInputBuffer effect) {
		ByteBuffer data = effect.data;
		Objects.requireNonNull(data);
		Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
		return decodeBuffer(effect, data);
	}

	public abstract Metadata decodeBuffer(MetadataInputBuffer effect, ByteBuffer data);
}
