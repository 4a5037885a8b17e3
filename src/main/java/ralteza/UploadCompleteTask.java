/*
 * Marks an EventRecord completed and saves it, stops UploadService when a context holder is
 * present, and then broadcasts the upload ID together with the app's package name.
 */
package ralteza;

import android.content.Context;
import android.content.Intent;

import holder.ContextHolder;
import service.UploadService;
import events.EventRecord;

public final class UploadCompleteTask extends BaseTask {
    public final SessionManager manager;
    public final EventRecord record;
    public final ContextHolder holder;
    public final String id;

    public UploadCompleteTask(SessionManager manager, EventRecord record, ContextHolder holder, String id) {
        super(manager, 0);
        this.manager = manager;
        this.record = record;
        this.holder = holder;
        this.id = id;
    }

    @Override
    public final void execute() {
        SessionManager manager = this.manager;
        // Throws NullPointerException here when the manager is null, before the record is touched.
        manager.getClass();
        EventRecord eventRecord = record;
        // Set before the update so the stored copy records the completion.
        eventRecord.completed = true;
        manager.store.update(eventRecord);
        ContextHolder contextHolder = this.holder;
        if (contextHolder != null) {
            Context context = contextHolder.context;
            context.stopService(new Intent(context, UploadService.class));
        }
        Intent intent = new Intent("com.android.broadcast.uploaddata");
        intent.putExtra("id", this.id);
        intent.putExtra("pkg_name", SessionManager.appContext.getPackageName());
        // Any Exception from sending is ignored; by then the record is already saved and the
        // service stopped.
        try {
            SessionManager.appContext.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override // ralteza.BaseTask
    public final void executeLocked() {
        // Only used by tasks bound to a zaaw.
    }
}
