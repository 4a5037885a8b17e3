/*
 * Builds a completed EventRecord from a name and a code and saves it through the SessionManager.
 * The record is stamped with the current session id and the current formatted time. Source is
 * always 3 and kind is always 45.
 */
package ralteza;

import model.EventRecord;
import util.Logger;

public final class EventTask implements Runnable {
    public final SessionManager manager;
    public final String name;
    public final int source;
    public final int kind;
    public final int code;

    public EventTask(SessionManager sessionManager, String str, int i) {
        this.manager = sessionManager;
        this.name = str;
        this.source = 3;
        this.kind = 45;
        this.code = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.name;
        // A null name produces no record, and nothing is saved.
        if (str != null) {
            EventRecord eventRecord = new EventRecord();
            eventRecord.source = this.source;
            // This call fails with a NullPointerException when the manager is null, before
            // anything is built.
            this.manager.getClass();
            eventRecord.sessionId = SessionManager.currentSessionId();
            eventRecord.kind = this.kind;
            eventRecord.code = this.code;
            eventRecord.name = str;
            eventRecord.complete = true;
            eventRecord.time = Logger.formatTime(System.currentTimeMillis());
            eventRecord.retryCount = 0;
            // kind is fixed at 45 by the constructor, so the flag passed to saveEvent is always
            // true.
            this.manager.saveEvent(eventRecord, eventRecord.kind == 45, null);
        }
    }
}
