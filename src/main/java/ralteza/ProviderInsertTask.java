/*
 * Writes one ActivityEvent as a row through the app's content provider, off the lifecycle callback
 * thread. ActivityTracker creates it with mode 0 for started records and mode 1 for stopped
 * records. Both modes run identical code.
 */
package ralteza;

import android.content.ContentResolver;
import android.content.Context;

import content.AdContentProvider;
import model.ActivityEvent;
import util.Logger;

public final class ProviderInsertTask implements Runnable {
    public final int mode;
    public final SessionManager manager;
    public final ActivityEvent event;

    /**
     * The mode records only which callback queued the task. run() treats 0 and every other value
     * the same way.
     */
    public ProviderInsertTask(SessionManager sessionManager, ActivityEvent activityEvent, int i) {
        this.mode = i;
        this.manager = sessionManager;
        this.event = activityEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SessionManager sessionManager;
        ActivityEvent activityEvent;
        switch (this.mode) {
            case 0:
                sessionManager = this.manager;
                activityEvent = this.event;
                // The resolver comes from the context held by the manager's store. A store context
                // that is not a Context fails this cast outside the try.
                ContentResolver contentResolver = ((Context) sessionManager.store.context).getContentResolver();
                try {
                    // The row is built by ActivityEvent.toContentValues and sent to
                    // AdContentProvider.CONTENT_URI. The returned Uri is not used.
                    contentResolver.insert(AdContentProvider.CONTENT_URI, activityEvent.toContentValues());
                    return;
                } catch (Exception e) {
                    Logger.error(e);
                    return;
                }
            default:
                sessionManager = this.manager;
                activityEvent = this.event;
                ContentResolver contentResolver2 = ((Context) sessionManager.store.context).getContentResolver();
                try {
                    contentResolver2.insert(AdContentProvider.CONTENT_URI, activityEvent.toContentValues());
                    return;
                } catch (Exception e2) {
                    Logger.error(e2);
                    return;
                }
        }
    }
}
