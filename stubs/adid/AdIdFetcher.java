/*
 * STAND-IN for the maker's statistics SDK (its ad-id fetcher), which can't be had: not the app's code.
 * Runs the first commit's ralteza.AdIdFetchTask lookup off the main thread and keeps a found id.
 */
package adid;

import android.content.Context;

import prefs.PrefStore;
import ralteza.AdIdFetchTask;
import ralteza.AdIdHelper;

public final class AdIdFetcher extends Thread {
    private final Context context;
    private final PrefStore store;

    public AdIdFetcher(Context context, PrefStore store) {
        super("ad-id-fetcher");
        setDaemon(true);
        this.context = context;
        this.store = store;
    }

    @Override
    public void run() {
        String id = (String) new AdIdFetchTask().doInBackground(new Context[]{context});
        if (!"UNABLE-TO-RETRIEVE".equals(id)) {
            store.putString("ga_id", id);
            AdIdHelper.gaId = id;
        }
    }
}
