/*
 * Holds a set of dispatch arguments: a manager, two ints, two strings, a context holder and API
 * features. When run, it posts a TaskRunnable wrapping itself onto the manager's background
 * runner, so the work happens there rather than on the calling thread.
 */
package ralteza;

import app.background.tasks.TaskRunnable;
import common.ApiFeature;
import core.ContextHolder;

public final class DispatchTask2 implements Runnable {
    public final int level;
    public final String name;
    public final ApiFeature[] features;
    public final int type;
    public final SessionManager manager;
    public final ContextHolder holder;
    public final String tag;

    public DispatchTask2(SessionManager sessionManager, int i, int i2, String str, String str2, ContextHolder contextHolder, ApiFeature... apiFeatureArr) {
        this.manager = sessionManager;
        this.type = i;
        this.level = i2;
        this.name = str;
        this.tag = str2;
        this.holder = contextHolder;
        this.features = apiFeatureArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The value 16 is given to TaskRunnable as-is. The TaskRunnable reads this object's public
        // fields.
        this.manager.runInBackground(new TaskRunnable(this, 16));
    }
}
