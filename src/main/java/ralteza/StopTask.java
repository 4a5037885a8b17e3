/*
 * Finishes an event. The record is marked complete and written to the store, UploadService may be
 * stopped, listeners are notified, and the session can then be flushed and reset. It runs as a
 * mode 0 BaseTask, so this all happens at lowered thread priority.
 */
package ralteza;

import android.content.Context;
import android.content.Intent;

import core.ContextHolder;
import model.EventRecord;
import upload.UploadService;

public final class StopTask extends BaseTask {
    public final SessionManager manager;
    public final EventRecord event;
    public final ContextHolder serviceHolder;
    public final boolean stopService;

    /**
     * The boolean decides only whether events are flushed and the session reset. Stopping
     * UploadService depends only on the holder being non-null.
     */
    public StopTask(ContextHolder service, SessionManager sessionManager, EventRecord eventRecord, boolean z) {
        super(sessionManager, 0);
        this.manager = sessionManager;
        this.event = eventRecord;
        this.serviceHolder = service;
        this.stopService = z;
    }

    @Override // ralteza.BaseTask
    public final void execute() {
        SessionManager sessionManager = this.manager;
        EventRecord eventRecord = this.event;
        sessionManager.getClass();
        eventRecord.complete = true;
        // The complete flag is set before update so that the stored copy is the finished one.
        // notifyEventStored then runs after that write.
        sessionManager.store.update(eventRecord);
        ContextHolder contextHolder = this.serviceHolder;
        if (contextHolder != null) {
            Context context = contextHolder.context;
            context.stopService(new Intent(context, UploadService.class));
        }
        SessionManager.notifyEventStored(sessionManager, eventRecord);
        if (this.stopService) {
            // Pending events are flushed before the session is reset.
            sessionManager.flushEvents();
            sessionManager.resetSession();
        }
    }

    /**
     * The mode is always 0 here, so run() never calls this.
     */
    @Override // ralteza.BaseTask
    public final void executeLocked() {
        // Only used by tasks bound to a zaaw.
    }
}
