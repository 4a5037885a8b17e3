/*
 * Packs many unrelated deferred actions into one Runnable. The constructor stores a target object
 * and a case number. run() casts the target to the type that case expects and performs one action
 * on it, such as releasing a surface, unbinding a service, counting down a latch or closing a
 * stream. An instance shares nothing with other instances beyond the target it holds, so it can be
 * posted to any executor or handler. The caller must pair each case number with a target of the
 * matching type, or run() fails with a ClassCastException.
 */
package androidx.compose.material.ripple;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.core.view.ViewKt;
import androidx.paging.LivePagedList;
import androidx.room.InvalidationTracker;

import widget.FlagController;
import widget.InvalidatingView;
import widget.TransformController;

import com.appsflyer.internal.AFa1dSDK;
import com.appsflyer.internal.AFc1zSDK;
import com.appsflyer.internal.AFf1bSDK;
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.DecibelTriggeredRecorderUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepRecorder;

import timing.ErrorThrower;

import render.SurfaceListener;

import app.playback.ActionRunnable;
import app.playback.ViewStateBridge;
import app.playback.ViewStateSnapshot;

import io.StreamUtils;

import timer.TimerState;
import timer.ViewConfig;

import registry.Callback2;
import registry.Registration;
import registry.Listener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipInputStream;

import sync.CountingLatch;

import kotlin.jvm.functions.Function0;

import refcount.RefCounter;

import surface.SurfaceWrapper;

import loader.ExecutorOwner;
import loader.ResourceCache;

import holder.CloseableHolder;

import manager.ManagerHolder;

import service.BindingConnection;
import service.ServiceBinder;
import service.ServiceLauncher;
import service.Releasable;

import flow.DelayedTask;
import flow.FlowSubscriber;

import tasks.TaskQueue;

/**
 * Both fields are final, so a posted instance always runs the same action on the same target,
 * however many times it runs.
 */
public final class a_2 implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 28, including a negative one, falls to
     * the default branch.
     */
    public final int a;
    public final Object b;

    /**
     * Takes the target first and the case number second, the reverse of the field order.
     */
    public a_2(Object target, int classId) {
        this.a = classId;
        this.b = target;
    }

    // Runs the action selected by the case number given at construction.
    @Override
    public final void run() {
        int i = this.a;
        Object target = this.b;
        switch (i) {
            case 0:
                RippleHostView.a((RippleHostView) target);
                return;
            case 1:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) target);
                return;
            case 2:
                TextInputServiceAndroid.a((TextInputServiceAndroid) target);
                return;
            case 3:
                View view = (View) target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 4:
                ViewKt.a((Function0) target);
                return;
            case 5:
                ErrorThrower.fail(target);
                int managerState = ManagerHolder.state;
                throw null;
            case 6:
                ViewStateBridge viewStateBridge = (ViewStateBridge) target;
                ViewStateSnapshot snapshot = viewStateBridge.createSnapshot();
                // The snapshot is created once and passed both to dispatch and to the action, so
                // both see the same state; the callbacks are released only after dispatch returns.
                viewStateBridge.dispatch(snapshot, 1028, new ActionRunnable(snapshot, 2));
                viewStateBridge.callbacks.release();
                return;
            case 7:
                TimerState timerState = (TimerState) target;
                // Acts only once elapsedMs reaches 300000: it marks the held config dirty and
                // resets the counter, so the next trigger needs another full period. For example,
                // 299999 does nothing, while 300000 marks dirty and resets to 0.
                if (timerState.elapsedMs >= 300000) {
                    ((ViewConfig) timerState.configHolder.value).dirty = true;
                    timerState.elapsedMs = 0;
                    return;
                }
                return;
            case 8:
                Registration registration = (Registration) target;
                // The removed flag makes removal happen once: a second run for the same
                // registration does nothing, so the listener hears onRemoved at most once.
                if (!registration.removed) {
                    Listener listener = registration.listener;
                    if (listener != null) {
                        listener.onRemoved(registration.key);
                    }
                    // The listener is told before the registration leaves the owner's list and
                    // before removed is set.
                    registration.owner.registrations.remove(registration);
                    registration.removed = true;
                    return;
                }
                return;
            case 9:
                ((Callback2) target).onResult(null);
                return;
            case 10:
                CountingLatch countingLatch = (CountingLatch) target;
                // Count, cancelled and error are read and written under the latch's lock, and a
                // cancelled latch ignores countdowns.
                synchronized (countingLatch.lock) {
                    if (!countingLatch.cancelled) {
                        // Reaching exactly zero completes the latch, while dropping below zero
                        // records an IllegalStateException as the error instead. For example,
                        // count 1 goes to 0 and completes, and count 0 goes to -1 and stores the
                        // error.
                        long remaining = countingLatch.count - 1;
                        countingLatch.count = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                // Java monitors are reentrant, so taking the same lock again while
                                // it is held does not block.
                                synchronized (countingLatch.lock) {
                                    countingLatch.error = illegalStateException;
                                }
                                return;
                            }
                            // complete() runs while the lock is still held.
                            countingLatch.complete();
                        }
                    }
                }
                return;
            case 11:
                RefCounter refCounter = (RefCounter) target;
                // Reuses i for the new count. A count of 1 drops to 0 and triggers release once; a
                // count already at 0 drops to -1 and throws with "-1" as the message.
                i = refCounter.refCount - 1;
                refCounter.refCount = i;
                if (i <= 0) {
                    if (i < 0) {
                        throw new IllegalStateException(String.valueOf(refCounter.refCount));
                    }
                    refCounter.releaser.release();
                    return;
                }
                return;
            case 12:
                SurfaceWrapper surfaceWrapper = (SurfaceWrapper) target;
                // The surface is read first so every listener is detached from it before it is
                // released.
                Surface surface = surfaceWrapper.surface;
                if (surface != null) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or
                    // removed at the same time do not disturb the loop.
                    for (SurfaceListener surfaceListener : (CopyOnWriteArrayList<SurfaceListener>) surfaceWrapper.listeners) {
                        surfaceListener.target.setSurface(null);
                    }
                }
                // The texture is released before the surface. Both fields are then nulled, so a
                // second run finds nothing to release.
                SurfaceTexture surfaceTexture = surfaceWrapper.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceWrapper.surfaceTexture = null;
                surfaceWrapper.surface = null;
                return;
            case 13:
                ServiceBinder serviceBinder = (ServiceBinder) target;
                BindingConnection bindingConnection = serviceBinder.connection;
                // Unbinds only when a connection exists, then clears it so a repeat run does not
                // unbind twice; pending entries are cleared either way.
                if (bindingConnection != null) {
                    serviceBinder.context.unbindService(bindingConnection);
                    serviceBinder.connection = null;
                }
                serviceBinder.state.pending.clear();
                return;
            case 14:
                ServiceLauncher.launch((ServiceLauncher) target);
                return;
            case 15:
                ((Releasable) target).release();
                return;
            case 16:
                FlagController flagController = (FlagController) target;
                int mode = FlagController.defaultMode;
                flagController.setFlag(false);
                return;
            case 17:
                TransformController transformController = (TransformController) target;
                float[] scales = TransformController.SCALES;
                transformController.refresh();
                return;
            case 18:
                ((InvalidatingView) target).invalidate();
                return;
            case 19:
                LivePagedList.b((LivePagedList) target);
                return;
            case 20:
                InvalidationTracker.a((InvalidationTracker) target);
                return;
            case 21:
                ZipInputStream zipInputStream = (ZipInputStream) target;
                HashMap zipCache = ResourceCache.CACHE;
                StreamUtils.closeQuietly(zipInputStream);
                return;
            case 22:
                InputStream inputStream = (InputStream) target;
                HashMap streamCache = ResourceCache.CACHE;
                StreamUtils.closeQuietly(inputStream);
                return;
            case 23:
                ExecutorOwner executorOwner = (ExecutorOwner) target;
                ExecutorService executor = ExecutorOwner.EXECUTOR;
                executorOwner.drain();
                return;
            case 24:
                AFa1dSDK.a((AFc1zSDK) target);
                return;
            case 25:
                AFf1bSDK.a((AFf1bSDK) target);
                return;
            case 26:
                DecibelTriggeredRecorderUseCase.runRecordingLoop((DecibelTriggeredRecorderUseCase) target);
                return;
            case 27:
                SleepRecorder.runClassifyLoop((SleepRecorder) target);
                return;
            case 28:
                FlowSubscriber flowSubscriber = (FlowSubscriber) target;
                // The subscriber is wrapped in a task built with argument 1 and placed on the
                // subscriber's own queue, so that work happens later on the queue rather than
                // inside this run.
                DelayedTask delayedTask = new DelayedTask(flowSubscriber, 1);
                TaskQueue taskQueue = (TaskQueue) flowSubscriber.queue;
                taskQueue.enqueue(delayedTask);
                return;
            default:
                // Every case number not listed above lands here and shuts the holder down with
                // false.
                CloseableHolder closeableHolder = (CloseableHolder) target;
                Object lock = CloseableHolder.LOCK;
                closeableHolder.shutdown(false);
                return;
        }
    }
}
