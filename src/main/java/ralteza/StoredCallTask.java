/*
 * Captures the arguments of one SessionManager.runStoredCall invocation so it can run later as a
 * Runnable.
 */
package ralteza;

import holder.ContextHolder;
import api.ApiFeature;

public final class StoredCallTask implements Runnable {
    public final SessionManager manager;
    public final int kind;
    public final int retries;
    public final String tag;
    public final String label;
    public final ContextHolder holder;
    public final ApiFeature[] listeners;

    public StoredCallTask(SessionManager manager, int kindValue, int retries, String label, ContextHolder holder, ApiFeature[] listeners) {
        this.manager = manager;
        kind = kindValue;
        this.retries = retries;
        // This constructor always sets tag to null, so runStoredCall receives null for it.
        tag = null;
        this.label = label;
        this.holder = holder;
        this.listeners = listeners;
    }

    @Override
    public final void run() {
        SessionManager.runStoredCall(manager, kind, retries, tag, label, holder, listeners);
    }
}
