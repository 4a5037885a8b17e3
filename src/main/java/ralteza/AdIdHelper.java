/*
 * Supplies two cached identifiers: a randomly generated hex ID stored under "go_id", and the
 * advertising ID taken from preferences, from a content provider, or fetched in the background.
 * Static fields hold each value behind its own lock, and a check before locking skips the lock
 * once a value is cached. Callers get the marker "UNABLE-TO-RETRIEVE" while no advertising ID is
 * known.
 */
package ralteza;

import android.content.ContentResolver;
import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import logging.Logger;
import adid.AdIdFetcher;
import prefs.PrefStore;
import provider.AdContentProvider;

import java.util.Random;

public abstract class AdIdHelper {
    public static String goId;
    public static String gaId;
    public static boolean gaIdLookupDone;
    public static final byte[] goIdLock = new byte[0];
    public static final byte[] gaIdLock = new byte[0];
    public static final AdIdFetchTask fetchTask = new AdIdFetchTask();

    public static String getGoId(Context context) {
        if (!TextUtils.isEmpty(goId)) {
            return goId;
        }
        synchronized (goIdLock) {
            // Checked again under the lock because another thread may have filled goId while this
            // one waited.
            if (!TextUtils.isEmpty(goId)) {
                return goId;
            }
            PrefStore prefStore = new PrefStore(context);
            String stored = prefStore.getString("go_id");
            goId = stored;
            if (stored == null || TextUtils.isEmpty(stored)) {
                Random random = new Random();
                String generated;
                try {
                    StringBuilder builder = new StringBuilder();
                    // Draws 32 random values from 0 to 15 as hex digits; for example 3, 10 and 15
                    // append "3af", giving a 32-character lowercase string.
                    for (int i = 0; i < 32; i++) {
                        builder.append(Integer.toHexString(random.nextInt(16)));
                    }
                    generated = builder.toString().toLowerCase();
                } catch (Exception e) {
                    e.printStackTrace();
                    generated = null;
                }
                // Assigns the field and stores the value under "go_id" in one step, so later calls
                // reuse it.
                prefStore.putString("go_id", goId = String.valueOf(generated));
            }
        }
        return goId;
    }

    public static String getGaId(Context context) {
        if (gaId == null) {
            synchronized (gaIdLock) {
                // The flag limits the preference read and fetch start to once per process; after
                // that gaId stays null until set elsewhere, for example by getGaIdFromProvider,
                // and callers keep receiving the marker.
                if (!gaIdLookupDone) {
                    PrefStore prefStore = new PrefStore(context);
                    String stored = prefStore.getString("ga_id");
                    gaId = stored;
                    if (stored == null || TextUtils.isEmpty(stored)) {
                        // The fetch is started without waiting for it, so this call still returns
                        // the marker.
                        new AdIdFetcher(context, prefStore).start();
                    }
                    gaIdLookupDone = true;
                }
            }
            if (TextUtils.isEmpty(gaId)) {
                return "UNABLE-TO-RETRIEVE";
            }
        }
        return gaId;
    }

    public static String getGaIdFromProvider(Context context) {
        if (!TextUtils.isEmpty(gaId)) {
            return gaId;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String stored = null;
        try {
            BaseBundle bundle = contentResolver.call(AdContentProvider.CONTENT_URI, "getGoogleAdvertisingId", null, null);
            if (bundle != null) {
                stored = bundle.getString("ga_id");
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        // An empty provider answer falls back to getGaId. A real ID is cached, but the marker is
        // returned uncached, so a later call asks the provider again.
        if (TextUtils.isEmpty(stored)) {
            stored = getGaId(context);
        } else if (!"UNABLE-TO-RETRIEVE".equals(stored)) {
            gaId = stored;
        }
        return stored;
    }
}
