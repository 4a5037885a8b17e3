/*
 * Looks up the advertising ID on a background thread using the first Context passed in, returning
 * the ID or the marker "UNABLE-TO-RETRIEVE" when the lookup throws.
 */
package ralteza;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdIdFetchTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] os) {
        // The params must be a Context array; this cast sits outside the try, so any other array
        // type throws here.
        Context[] contexts = (Context[]) os;
        AdvertisingIdClient.Info advertisingIdInfo;
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(contexts[0]);
        } catch (Throwable e) {
            e.printStackTrace();
            advertisingIdInfo = null;
        }
        return advertisingIdInfo != null ? advertisingIdInfo.getId() : "UNABLE-TO-RETRIEVE";
    }
}
