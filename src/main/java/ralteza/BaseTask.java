/*
 * A Runnable base with two ways to run. Tasks tied to a SessionManager (mode 0) run execute() at a
 * lowered thread priority. Tasks tied to a zaaw (mode 1) run executeLocked() while holding the
 * lock from zaaw.zap.
 */
package ralteza;

import android.os.Process;

import com.google.android.gms.common.api.internal.zaaw;

public abstract class BaseTask implements Runnable {
    public int mode;
    public final Object target;

    public abstract void execute();

    public abstract void executeLocked();

    public BaseTask(zaaw client) {
        this.mode = 1;
        this.target = client;
    }

    public BaseTask(SessionManager sessionManager) {
        this.mode = 0;
        this.target = sessionManager;
    }

    /**
     * The int argument is ignored. It gives the same mode 0 setup as the single-argument
     * constructor.
     */
    public BaseTask(SessionManager sessionManager, int i) {
        this(sessionManager);
        this.mode = 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // A larger value means a lower priority on Android, so this runs execute() behind
                // ordinary work.
                Process.setThreadPriority(11);
                execute();
                return;
            default:
                zaaw owner = (zaaw) this.target;
                zaaw.zap(owner).lock();
                try {
                    // Thread.interrupted() also clears the interrupt flag. An interrupted task
                    // skips its work but still unlocks.
                    if (!Thread.interrupted()) {
                        executeLocked();
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException is handed to zaaw.zak(owner).zam instead of escaping
                    // run(). Other throwables propagate after the unlock.
                    zaaw.zak(owner).zam(e);
                } finally {
                    zaaw.zap(owner).unlock();
                }
                return;
        }
    }
}
