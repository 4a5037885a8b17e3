/*
 * Handles records for a SessionManager in one of two ways, chosen by mode3. Mode 0 comes from a
 * ManagerHolder with one EventRecord: it handles the record and, for type 45, resets the manager
 * and reschedules it at once. Any other mode handles each record of a list, then dispatches
 * pending records with false.
 */
package ralteza;

import java.util.LinkedList;

import events.EventRecord;
import core.ManagerHolder;

public final class DispatchTask extends BaseTask {
    public final int mode3;
    public final Object target2;
    public final Object data;

    public DispatchTask(SessionManager manager, LinkedList list) {
        super(manager, 0);
        mode3 = 1;
        target2 = manager;
        data = list;
    }

    public DispatchTask(ManagerHolder holder, EventRecord record) {
        // The holder's owner must be a SessionManager; the cast throws otherwise.
        super((SessionManager) holder.owner, 0);
        mode3 = 0;
        target2 = holder;
        data = record;
    }

    @Override
    public final void execute() {
        int mode = mode3;
        Object target = this.target2;
        Object data = this.data;
        switch (mode) {
            case 0:
                {
                    ManagerHolder holder = (ManagerHolder) target;
                    SessionManager manager = (SessionManager) holder.owner;
                    EventRecord record = (EventRecord) data;
                    SessionManager.handleRecord(manager, record);
                    Object managerObj = holder.owner;
                    SessionManager manager2 = (SessionManager) managerObj;
                    int type = record.type;
                    // Throws NullPointerException here when the owner is null, before the type
                    // check.
                    manager2.getClass();
                    // type 45 resets the manager and reschedules at once
                    if (type == 45) {
                        ((SessionManager) managerObj).resetState();
                        ((SessionManager) managerObj).schedule(0L);
                    }
                    return;
                }
            default:
                // The cast is unchecked, so a list element that is not an EventRecord fails only
                // when it is reached.
                for (EventRecord record : (LinkedList<EventRecord>) data) {
                    SessionManager.handleRecord((SessionManager) target, record);
                }
                SessionManager.dispatchPending((SessionManager) target, false);
                return;
        }
    }

    @Override // ralteza.BaseTask
    public final void executeLocked() {
        // Only used by tasks bound to a zaaw.
    }
}
