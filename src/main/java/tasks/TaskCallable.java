/*
 * When enabled, call() wraps the target and callback in a DaoTaskCall with code 10. It runs this
 * through an ExecutorRunnable on the target's own executor, paired with a fresh
 * TaskCompletionSource. It returns null straight away without waiting for the task, and does
 * nothing when disabled.
 */
package tasks;

import teldevex.AttributionRecorder;

import dao.DaoTaskCall;

import service.ServiceTarget;
import service.TaskExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import com.google.android.gms.tasks.TaskCompletionSource;

import runtime.ExecutorRunnable;

public final class TaskCallable implements Callable {

    public final boolean enabled;
    public final ServiceTarget target;
    public final AttributionRecorder callback;

    public TaskCallable(boolean enabled, ServiceTarget target, AttributionRecorder callback) {
        this.enabled = enabled;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        if (enabled) {
            ServiceTarget serviceTarget = this.target;
            // Fails fast with a NullPointerException when the target is null, before any task is
            // built.
            serviceTarget.getClass();
            AttributionRecorder callback = this.callback;
            DaoTaskCall task = new DaoTaskCall(10, serviceTarget, callback);
            ExecutorService tasks = TaskExecutors.executorService;
            TaskCompletionSource completionSource = new TaskCompletionSource();
            Executor taskExecutor = serviceTarget.executor;
            taskExecutor.execute(new ExecutorRunnable(task, taskExecutor, completionSource, 19));
            completionSource.getTask();
        }
        return null;
    }
}
