/*
 * Writes the record back to the manager's store and then, when a context holder was given, stops
 * UploadService through that context.
 */
package ralteza;

import android.content.Context;
import android.content.Intent;

import holder.ContextHolder;
import service.UploadService;
import events.EventRecord;

public final class ServiceStopTask extends BaseTask {
    public final SessionManager manager;
    public final EventRecord record;
    public final ContextHolder holder;

    public ServiceStopTask(SessionManager manager, EventRecord record, ContextHolder holder) {
        super(manager, 0);
        this.manager = manager;
        this.record = record;
        this.holder = holder;
    }

    @Override
    public final void execute() {
        // The store update always runs; a null holder only skips stopping the service.
        manager.store.update(record);
        ContextHolder contextHolder = this.holder;
        if (contextHolder != null) {
            Context context = contextHolder.context;
            context.stopService(new Intent(context, UploadService.class));
        }
    }

    @Override // ralteza.BaseTask
    public final void executeLocked() {
        // Only used by tasks bound to a zaaw.
    }
}
