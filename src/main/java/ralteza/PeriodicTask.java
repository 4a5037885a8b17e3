/*
 * Runs one of two SessionManager jobs chosen by mode2. Mode 0 reloads stored records under the
 * manager lock, queues those whose required level is within the current config level and that are
 * not already pending, and then dispatches pending records with true. Any other mode refreshes the
 * manager when flagged and schedules the next run after manager.delay.
 */
package ralteza;

import java.util.AbstractCollection;

import util.ConfigUtil;
import events.EventRecord;

public final class PeriodicTask extends BaseTask {
    public final int mode2;
    public final SessionManager manager;

    public PeriodicTask(SessionManager manager, int mode) {
        super(manager, 0);
        this.mode2 = mode;
        this.manager = manager;
    }

    @Override
    public final void execute() {
        switch (mode2) {
            case 0:
                {
                    SessionManager manager = this.manager;
                    Object lock = manager.lock;
                    // The labeled block lets a non-empty load leave the synchronized section and
                    // dispatch outside the lock; a throttled or empty load returns without
                    // dispatching.
                    l1: {
                        synchronized (lock) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // rescan stored records at most once every 10 seconds
                            if (currentTimeMillis - manager.lastCheckTime > 10000L) {
                                // Stamped before loading, so even an empty load blocks rescans;
                                // for example, after a scan at 1000 ms, a call at 9000 ms returns
                                // at once and one at 12000 ms scans.
                                manager.lastCheckTime = currentTimeMillis;
                                AbstractCollection collection = manager.store.loadAll();
                                if (!collection.isEmpty()) {
                                    for (EventRecord record : (AbstractCollection<EventRecord>) collection) {
                                        // contains relies on EventRecord equality to keep a record
                                        // from being queued twice.
                                        if (record.requiredLevel <= ConfigUtil.currentLevel(SessionManager.appContext) && !manager.pendingRecords.contains(record)) {
                                            manager.pendingRecords.add(record);
                                        }
                                    }
                                    break l1;
                                }
                            }
                            return;
                        }
                    }
                    SessionManager.dispatchPending(this.manager, true);
                    return;
                }
            default:
                {
                    if (this.manager.needsRefresh) {
                        // The flag is cleared before refresh, so a flag set during refresh causes
                        // another refresh on the next run.
                        this.manager.needsRefresh = false;
                        this.manager.refresh();
                    }
                    SessionManager manager = this.manager;
                    manager.schedule(manager.delay);
                    return;
                }
        }
    }

    @Override // ralteza.BaseTask
    public final void executeLocked() {
        // Only used by tasks bound to a zaaw.
    }
}
